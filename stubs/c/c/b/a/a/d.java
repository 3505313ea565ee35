package c.c.b.a.a;

import android.os.Bundle;

/** Stand-in for the ads SDK's ad request and its builder, by their minified names. */
public class d {
    /** What the request asks for. */
    public final Bundle a = new Bundle();

    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
