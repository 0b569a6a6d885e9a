package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for Material's MaterialAlertDialogBuilder under a renamed name: callers fill its
 * AlertParams (alertParams) and it shows a framework AlertDialog.
 */
public class DialogBuilder {
    public final AlertController.b_2 alertParams;

    public DialogBuilder(Context context) {
        alertParams = new AlertController.b_2(context);
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        alertParams.h = text;
        alertParams.i = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = alertParams.create();
        dialog.show();
        return dialog;
    }
}
