/*
 * Looks up the close button, two plan rows with their price labels, the buy button and the privacy
 * link of activity_buy_premium in one pass over the given root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melviza.icon.R;

/** Views of activity_buy_premium that ActivityBuyPremium and its handlers use. */
public final class ActivityBuyPremiumBinding {
    public final View btnClose;
    /**
     * The plan rows are plain Views, so only their price labels carry text.
     */
    public final View firstPlan;
    public final TextView firstPlanPrice;
    public final View secondPlan;
    public final TextView secondPlanPrice;
    public final Button buttonBuy;
    public final View privacyPolicy;

    public ActivityBuyPremiumBinding(View root) {
        btnClose = root.findViewById(R.id.btnClose);
        firstPlan = root.findViewById(R.id.firstPlan);
        firstPlanPrice = root.findViewById(R.id.firstPlanPrice);
        secondPlan = root.findViewById(R.id.secondPlan);
        secondPlanPrice = root.findViewById(R.id.secondPlanPrice);
        buttonBuy = root.findViewById(R.id.buttonBuy);
        privacyPolicy = root.findViewById(R.id.privacyPolicy);
    }
}
