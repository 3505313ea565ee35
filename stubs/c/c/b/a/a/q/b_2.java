package c.c.b.a.a.q;

/** Stand-in for the ads SDK's initialisation status, by its minified name. */
public class b_2 {
}
