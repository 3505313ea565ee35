package b.i.e;

import android.content.Context;

/** Stand-in for Core's ContextCompat, by its minified name: the permission check. */
public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
