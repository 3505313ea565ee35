package c.c.b.a.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the ads SDK's interstitial, by its minified name. No ad service is reached: a
 * request is only logged, no ad ever loads, and so none shows.
 */
public class i {
    public final Loader a = new Loader();
    private String unitId;

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    public class Loader {
        /** Requests an ad. */
        public void a(Bundle request) {
            Log.i("ads", "interstitial requested for " + unitId);
        }

        /** Shows the loaded ad, of which there is none. */
        public void c() {
        }
    }
}
