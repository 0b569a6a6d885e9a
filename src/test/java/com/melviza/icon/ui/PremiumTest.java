/*
 * Tests the premium screen that the app's first launch opens, with PaidPurchases deciding whether
 * a purchase comes back paid. buyFirstPlan launches ActivityBottomNav as the launcher would,
 * builds ActivityBuyPremium from the intent it started, and taps the first plan and Buy, idling
 * the main looper so the billing callbacks run. One test checks that an unpaid purchase leaves the
 * user free, down to the 5-file limit on the Home tab; the other checks that a paid one opens the
 * success screen and is restored when the application starts again. PaidPurchases is static, so it
 * is cleared after each test.
 */
package com.melviza.icon.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.android.billingclient.api.PaidPurchases;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

/** The premium screen that the app's first launch opens, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * JUnit creates a new instance for each test, so this field is read again from the current
     * Robolectric application every time.
     */
    private final ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
    /**
     * Kept after buyFirstPlan so the free-limit test can drive the Home tab of the same launch.
     */
    private ActivityBottomNav home;

    @Before
    public void forgetSettings() {
        PrefsHelper.prefs.edit().clear().commit();
    }

    @After
    public void forgetPurchases() {
        // Without this, a plan paid for in one test would still count as paid in the next.
        PaidPurchases.clear();
    }

    /** Starts the app, opens the premium screen of its first launch, chooses the first plan, buys. */
    private ActivityBuyPremium buyFirstPlan() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        home = Robolectric.buildActivity(ActivityBottomNav.class, launcher).setup().get();
        // The first activity started by the launch is taken as the premium screen.
        Intent premium = shadowOf(home).getNextStartedActivity();
        ActivityBuyPremium activity = Robolectric.buildActivity(ActivityBuyPremium.class, premium).setup().get();
        // Idling lets the plan prices load before a plan is chosen.
        shadowOf(getMainLooper()).idle();
        activity.binding.firstPlan.performClick();
        activity.binding.buttonBuy.performClick();
        // Idling delivers the purchase result, so the tests see its outcome.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anUnpaidPurchaseLeavesTheUserFree() throws Exception {
        ActivityBuyPremium activity = buyFirstPlan();
        // An unpaid purchase still shows a price and the first plan as selected.
        assertEquals("$0.00", activity.binding.firstPlanPrice.getText().toString());
        assertTrue(activity.binding.firstPlan.isSelected());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Premium must be off both on the application and in stored preferences.
        assertFalse(app.premium);
        assertFalse(PrefsHelper.validate("KEY_APP_PREMIUM", false));

        // The Home tab still keeps a free user to 5 files.
        ClipData clip = null;
        // Six one-byte files go into one ClipData. The first item creates the ClipData and the
        // rest are added to it, so the picker returns six URIs.
        for (int i = 0; i < 6; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + i + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
            if (clip == null) clip = ClipData.newRawUri("files", Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        // The Files card opens the picker; its result is fed back with receiveResult, as a real
        // picker would return it.
        home.findViewById(R.id.cardFiles).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(getMainLooper()).idle();
        // Six files were picked but only five were kept, the free user's limit.
        assertEquals(5, SelectedFiles.paths.size());
    }

    @Test
    public void aPaidPurchaseOpensTheSuccessScreenAndTheAppStartsPremium() throws Exception {
        // Marked paid before buying, so this purchase succeeds.
        PaidPurchases.pay("premium_monthly");
        ActivityBuyPremium activity = buyFirstPlan();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPremiumSuccessful.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The flag is reset and onCreate run again, to show that premium is restored when the
        // application starts and not only by the purchase screen.
        app.premium = false;
        app.onCreate();
        assertTrue(app.premium);
    }
}
