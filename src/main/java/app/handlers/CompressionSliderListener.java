/*
 * Copies the compression slider on the full preferences screen into its percentage label and the
 * stored "KEY_COMPRESSION_MAIN" preference.
 */
package app.handlers;

import com.google.android.material.slider.BaseOnChangeListener;
import com.melviza.icon.ui.ActivityFullPreferences;

import app.util.PrefsHelper;

public final class CompressionSliderListener implements BaseOnChangeListener {

    public final ActivityFullPreferences activity;

    public CompressionSliderListener(ActivityFullPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        applyValue(value, fromUser);
    }

    public final void applyValue(float value, boolean fromUser) {
        // Changes made in code (fromUser false), such as setting the slider from the saved value,
        // are ignored, so they rewrite neither the label nor the preference.
        if (fromUser) {
            // The int cast truncates: 72.9 shows "72%" and stores 72.
            activity.binding.compressionValueText.setText((int) value + "%");
            PrefsHelper.putIntPref((int) value, "KEY_COMPRESSION_MAIN");
        }
    }
}
