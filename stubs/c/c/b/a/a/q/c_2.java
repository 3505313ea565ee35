package c.c.b.a.a.q;

/** Stand-in for the ads SDK's initialisation listener, by its minified name. */
public interface c_2 {
    void a(b_2 status);
}
