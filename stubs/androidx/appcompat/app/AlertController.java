package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for AppCompat's AlertController: only its AlertParams, under the obfuscated name b_2
 * with the obfuscated field names that the app sets.
 */
public final class AlertController {
    private AlertController() {
    }

    /** AlertParams: a context, e title, g message, h/i positive text and listener, j/k negative. */
    public static final class b_2 {
        public final Context a;
        public CharSequence e;
        public CharSequence g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;

        public b_2(Context context) {
            this.a = context;
        }

        /** Builds the framework dialog from these parameters. */
        public android.app.AlertDialog create() {
            return new android.app.AlertDialog.Builder(a)
                    .setTitle(e)
                    .setMessage(g)
                    .setPositiveButton(h, i)
                    .setNegativeButton(j, k)
                    .create();
        }
    }
}
