/*
 * Button listener that does nothing, for dialog buttons that should only close the dialog.
 */
package app.handlers;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
