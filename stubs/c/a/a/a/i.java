package c.a.a.a;

/**
 * Stand-in for the crash-report SDK's kit type: a component that does its work in f() and names
 * itself with q() (identifier) and s() (version).
 */
public abstract class i<Result> {

    protected abstract Result f();

    public abstract String q();

    public abstract String s();
}
