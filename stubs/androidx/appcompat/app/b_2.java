// Stand-in for AppCompat's AlertDialog under its obfuscated name: a_2 = its Builder, whose a is the
// AlertController's parameters; b = setPositiveButton, c = show. The builder is app.dialog's.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.DialogBuilder;

public final class b_2 {
    private b_2() {
    }

    public static final class a_2 extends DialogBuilder {
        public final AlertController.b_2 a = alertParams;

        public a_2(Context context) {
            super(context);
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog c() {
            return show();
        }
    }
}
