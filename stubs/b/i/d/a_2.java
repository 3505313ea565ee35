package b.i.d;

import android.app.Activity;

/** Stand-in for Core's ActivityCompat, by its minified name: the permission request. */
public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
