/*
 * Copies the compression slider on the image settings screen into its percentage label and the
 * stored preference. It uses the same "KEY_COMPRESSION_MAIN" key as the full preferences screen,
 * so both screens edit one value.
 */
package app.handlers;

import com.google.android.material.slider.BaseOnChangeListener;
import com.melviza.icon.ui.ActivityImageSettings;

import app.util.PrefsHelper;

public final class ImageCompressionSliderListener implements BaseOnChangeListener {

    public final ActivityImageSettings activity;

    public ImageCompressionSliderListener(ActivityImageSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        applyValue(value, fromUser);
    }

    public final void applyValue(float value, boolean fromUser) {
        // Only changes made by the user count: 55.5 shows "55%" and stores 55.
        if (fromUser) {
            activity.binding.compressionValueText.setText((int) value + "%");
            PrefsHelper.putIntPref((int) value, "KEY_COMPRESSION_MAIN");
        }
    }
}
