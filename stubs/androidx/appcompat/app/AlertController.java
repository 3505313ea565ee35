package androidx.appcompat.app;

import android.content.DialogInterface;

/** Stand-in for AppCompat's alert controller: only its parameters, by their minified names. */
public class AlertController {

    public static class b_2 {
        /** The title. */
        public CharSequence h;
        /** The positive button's text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** The negative button's text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public DialogInterface.OnDismissListener t;
    }
}
