package androidx.activity;

import app.handlers.BillingSetupListener;

/**
 * The app's UI-thread runnable. The only kind created is 7 (ActionRouter, once the premium
 * plans have loaded): ActivityBuyPremium shows them.
 */
public final class ShowPlansRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ShowPlansRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((BillingSetupListener) target).premium.showPlans();
    }
}
