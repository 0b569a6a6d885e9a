package androidx.activity;

import app.handlers.BillingSetupListener;

/**
 * The app's merged UI-thread runnable under its obfuscated name. The only kind created is 7
 * (ActionRouter, once the premium plans have loaded): ActivityBuyPremium shows them.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((BillingSetupListener) target).premium.showPlans();
    }
}
