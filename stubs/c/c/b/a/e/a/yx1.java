package c.c.b.a.e.a;

import android.content.Context;
import android.util.Log;

import c.c.b.a.a.q.b_2;
import c.c.b.a.a.q.c_2;

/**
 * Stand-in for the mobile-ads SDK's entry point, by its minified name. No ad service is reached:
 * initialising only reports a status to the listener.
 */
public class yx1 {
    private static final yx1 INSTANCE = new yx1();

    public static yx1 a() {
        return INSTANCE;
    }

    /** Initialises the ads service. */
    public void a(Context context, String appId, c_2 listener) {
        Log.i("ads", "initialised");
        // The listener is called at once on the calling thread, before this returns; the real SDK
        // reports its status later.
        listener.a(new b_2());
    }
}
