/*
 * Opens one of two destinations from the settings list: the image settings screen inside the app,
 * or the terms page in whatever app handles a web link.
 */
package preferenceui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melviza.icon.ui.ActivityImageSettings;
import com.melviza.icon.ui.bottom_nav.preference.PreferenceFragment;

/** Settings rows: 0 opens the image settings, 1 the terms and conditions page. */
public final class ImageSettingsTermsListener implements View.OnClickListener {
    public final PreferenceFragment fragment;
    public final int kind;

    public ImageSettingsTermsListener(PreferenceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 opens the image settings; any other value opens the terms page.
        if (kind == 0) {
            fragment.startActivity(new Intent(fragment.requireContext(), ActivityImageSettings.class));
        } else {
            // ACTION_VIEW with a web address lets the system pick the app that shows the page.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/terms-conditions")));
        }
    }
}
