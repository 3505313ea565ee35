package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for the AppCompat alert dialog and its builder, by their minified names. It hands on
 * to the framework's AlertDialog.
 */
public class k extends AlertDialog {

    protected k(Context context) {
        super(context);
    }

    public static class a_2 {
        /** The builder's parameters, filled in by the caller. */
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** Creates the dialog. */
        public k a() {
            k dialog = new k(context);
            dialog.setTitle(a.h);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.k);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.l, a.n);
            dialog.setOnDismissListener(a.t);
            return dialog;
        }
    }
}
