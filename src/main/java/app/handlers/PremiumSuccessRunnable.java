/*
 * Moves from the purchase screen to the success screen: it starts the success activity, then
 * finishes the purchase activity so that back does not return to it.
 */
package app.handlers;

import android.content.Intent;

import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.ActivityPremiumSuccessful;

public final class PremiumSuccessRunnable implements Runnable {
    public final ActivityBuyPremium premium;

    public PremiumSuccessRunnable(ActivityBuyPremium activity) {
        this.premium = activity;
    }

    @Override
    public final void run() {
        premium.startActivity(new Intent(this.premium, ActivityPremiumSuccessful.class));
        premium.finish();
    }
}
