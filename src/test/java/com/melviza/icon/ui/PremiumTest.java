package com.melviza.icon.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.PaidPurchases;
import com.melviza.icon.ImageConverterApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchases() {
        PaidPurchases.clear();
        PrefsHelper.prefs.edit().clear().commit();
    }

    /** Opens the premium screen, lets the plans load, chooses the first plan and buys it. */
    private ActivityBuyPremium buyFirstPlan() {
        ActivityBuyPremium activity = Robolectric.buildActivity(ActivityBuyPremium.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.binding.firstPlan.performClick();
        activity.binding.buttonBuy.performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidPurchaseLeavesTheUserFree() {
        ActivityBuyPremium activity = buyFirstPlan();
        assertEquals("$0.00", activity.binding.firstPlanPrice.getText().toString());
        assertTrue(activity.binding.firstPlan.isSelected());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(app.premium);
        assertFalse(PrefsHelper.validate("KEY_APP_PREMIUM", false));
    }

    @Test
    public void paidPurchaseOpensTheSuccessScreenAndTheAppStartsPremium() throws Exception {
        PaidPurchases.pay("premium_monthly");
        ActivityBuyPremium activity = buyFirstPlan();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPremiumSuccessful.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        app.premium = false;
        app.onCreate();
        assertTrue(app.premium);
    }
}
