/*
 * Gates the offline setting switch on premium status. Non-premium users get the premium dialog and
 * the switch is forced back off, while premium users have each new state saved under
 * KEY_OFFLINE_MAIN.
 */
package app.handlers;

import android.widget.CompoundButton;

import app.util.PrefsHelper;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.melviza.icon.ui.ActivityAppSettings;

public final class OfflineSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityAppSettings settings;

    public OfflineSwitchListener(ActivityAppSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityAppSettings settings = this.settings;
        if (!settings.isPremium) {
            settings.showPremiumDialog();
            ((MaterialSwitch) settings.binding.switchOffline).setChecked(false);
        } else {
            PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", isChecked);
        }
    }
}
