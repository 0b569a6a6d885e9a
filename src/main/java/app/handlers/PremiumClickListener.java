/*
 * One click handler for two views of the premium purchase screen, chosen by the constructor's
 * index: 0 finishes the activity, and any other value calls its handleSecondaryAction.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivityBuyPremium;

public final class PremiumClickListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuyPremium premium;

    public PremiumClickListener(ActivityBuyPremium activity, int index) {
        this.index = index;
        this.premium = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                this.premium.finish();
                return;
            default:
                this.premium.handleSecondaryAction();
                return;
        }
    }
}
