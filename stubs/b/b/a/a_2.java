package b.b.a;

/**
 * Stand-in for the easing library's base type, which no registry serves under this name: a(t, b,
 * c, d) gives the value at time t of a move from b by c that lasts d.
 */
public abstract class a_2 {

    public abstract Float a(float t, float b, float c, float d);
}
