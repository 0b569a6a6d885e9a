// Stand-in for AppCompat's AlertDialog under its obfuscated name: a_2 = its Builder, whose a is the
// AlertController's parameters; b = setPositiveButton, c = show.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class b_2 {
    private b_2() {
    }

    public static final class a_2 {
        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.h = text;
            a.i = listener;
            return this;
        }

        public AlertDialog c() {
            AlertDialog dialog = a.create();
            dialog.show();
            return dialog;
        }
    }
}
