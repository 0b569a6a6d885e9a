/*
 * Puts the skip-preference switch on the full preferences screen behind premium. Changes by
 * premium users are saved to "KEY_SKIP_PREFERENCE_MAIN"; other users see the premium dialog and
 * the switch is forced off.
 */
package app.handlers;

import android.widget.CompoundButton;

import com.melviza.icon.ui.ActivityFullPreferences;

import app.util.PrefsHelper;

public final class SkipCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivityFullPreferences activity;

    public SkipCheckListener(ActivityFullPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        ActivityFullPreferences activity = this.activity;
        if (!activity.isPremium) {
            activity.showPremiumDialog();
            // Nothing is stored in this branch, so a non-premium tap leaves the saved value as it
            // was.
            activity.binding.skipPreferenceSwitch.setChecked(false);
        } else {
            PrefsHelper.putBooleanPref("KEY_SKIP_PREFERENCE_MAIN", isChecked);
        }
    }
}
