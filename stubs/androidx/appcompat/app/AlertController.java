/*
 * Here AlertParams itself builds a framework android.app.AlertDialog; in AppCompat the Builder
 * makes an androidx AlertDialog from these params instead.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for AppCompat's AlertController: only its AlertParams, with the fields that the app sets. */
public final class AlertController {
    private AlertController() {
    }

    public static final class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        public AlertParams(Context context) {
            this.mContext = context;
        }

        /** Builds the framework dialog from these parameters. */
        public android.app.AlertDialog create() {
            return new android.app.AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mPositiveButtonText, mPositiveButtonListener)
                    .setNegativeButton(mNegativeButtonText, mNegativeButtonListener)
                    .create();
        }
    }
}
