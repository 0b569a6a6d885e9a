/*
 * Opens one of two screens from the settings list; kind chooses which when the listener is built,
 * and each click starts that screen from the fragment's context.
 */
package preferenceui;

import android.content.Intent;
import android.view.View;

import com.melviza.icon.ui.ActivityAppSettings;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.bottom_nav.preference.PreferenceFragment;

/** Settings rows: 0 opens the app settings, 1 the premium screen. */
public final class AppSettingsPremiumListener implements View.OnClickListener {
    public final PreferenceFragment fragment;
    public final int kind;

    public AppSettingsPremiumListener(PreferenceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 picks the app settings; every other value, not just 1, opens the premium
        // screen.
        Class<?> screen = kind == 0 ? ActivityAppSettings.class : ActivityBuyPremium.class;
        fragment.startActivity(new Intent(fragment.requireContext(), screen));
    }
}
