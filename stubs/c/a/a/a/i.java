package c.a.a.a;

/**
 * Stand-in for the crash-report SDK's kit type: a component that does its work in f() and names
 * itself with q() (identifier) and s() (version). This one does no work and is named by its class.
 */
public class i<Result> {

    protected Result f() {
        return null;
    }

    public String q() {
        return getClass().getName();
    }

    public String s() {
        return "0";
    }
}
