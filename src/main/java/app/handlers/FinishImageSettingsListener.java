/*
 * Finishes the image settings screen when the bound view is clicked. It saves nothing; the slider
 * listeners store their values as they change.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivityImageSettings;

public final class FinishImageSettingsListener implements View.OnClickListener {

    public final ActivityImageSettings settings;

    public FinishImageSettingsListener(ActivityImageSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        settings.finish();
    }
}
