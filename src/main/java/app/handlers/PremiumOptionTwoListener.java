/*
 * Counterpart of the first plan handler for the second subscription plan: index 0 selects that
 * plan, and other values call handleExtraAction.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivityBuyPremium;

public final class PremiumOptionTwoListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuyPremium premium;

    public PremiumOptionTwoListener(ActivityBuyPremium activity, int index) {
        this.index = index;
        this.premium = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ActivityBuyPremium activity = this.premium;
                // With product details loaded, the tapped view is selected and the first plan
                // deselected. Entry 1 is stored as the plan to buy, and the button reads Try For
                // Free or Get Now according to secondPlanHasTrial; an empty list ignores the tap.
                if (!activity.productDetailsList.isEmpty()) {
                    v.setSelected(true);
                    activity.binding.firstPlan.setSelected(false);
                    activity.selectedProductDetails = activity.productDetailsList.get(1);
                    if (activity.secondPlanHasTrial) {
                        activity.binding.buttonBuy.setText("Try For Free");
                        return;
                    } else {
                        activity.binding.buttonBuy.setText("Get Now");
                        return;
                    }
                }
                return;
            default:
                this.premium.handleExtraAction();
                return;
        }
    }
}
