/*
 * Click handler for the premium screen, chosen by index. Index 0 selects the first subscription
 * plan; any other value opens the privacy policy page through a view intent and logs an analytics
 * event.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;

import com.melviza.icon.ui.ActivityBuyPremium;

public final class PremiumOptionListener implements View.OnClickListener {
    public final int index;
    public final ActivityBuyPremium premium;

    public PremiumOptionListener(ActivityBuyPremium activity, int index) {
        this.index = index;
        this.premium = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ActivityBuyPremium activity = this.premium;
                // With product details loaded, the tapped view is marked selected and the second
                // plan unselected. Entry 0 becomes the plan to buy, and the button text shows
                // whether that plan has a trial; while the list is empty the tap does nothing.
                if (!activity.productDetailsList.isEmpty()) {
                    v.setSelected(true);
                    activity.binding.secondPlan.setSelected(false);
                    activity.selectedProductDetails = activity.productDetailsList.get(0);
                    if (activity.firstPlanHasTrial) {
                        activity.binding.buttonBuy.setText("Try For Free");
                        return;
                    } else {
                        activity.binding.buttonBuy.setText("Get Now");
                        return;
                    }
                }
                return;
            default:
                openPrivacyPolicy(this.premium);
                return;
        }
    }

    private static void openPrivacyPolicy(ActivityBuyPremium activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://vendor.example/privacy-policy"));
        activity.startActivity(intent);
        Analytics.logLabelEvent("Website_Action", "Page_Opened", "privacyPolicy", activity.converterState.application);
    }
}
