/*
 * Dialog button handler for the premium purchase screen. It closes the whole activity whichever
 * button was pressed, since the which argument is ignored.
 */
package app.handlers;

import android.content.DialogInterface;

import com.melviza.icon.ui.ActivityBuyPremium;

public final class DismissPremiumDialogListener implements DialogInterface.OnClickListener {
    public final ActivityBuyPremium activity;

    public DismissPremiumDialogListener(ActivityBuyPremium activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
