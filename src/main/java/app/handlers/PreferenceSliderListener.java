/*
 * Copies a resize slider into its percentage label and the "KEY_RESIZE_MAIN" preference, for
 * whichever settings screen kind selects. Both screens write the same key, so they edit one shared
 * value.
 */
package app.handlers;

import com.google.android.material.slider.BaseOnChangeListener;
import com.melviza.icon.ui.ActivityFullPreferences;
import com.melviza.icon.ui.ActivityImageSettings;

import app.base.BaseActivity;
import app.util.PrefsHelper;

public final class PreferenceSliderListener implements BaseOnChangeListener {

    /**
     * 0 means target is an ActivityFullPreferences, and any other value, for example 1, means an
     * ActivityImageSettings. A target of the wrong type fails with ClassCastException on its first
     * change.
     */
    public final int kind;
    public final BaseActivity target;

    public PreferenceSliderListener(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {

        // Both branches behave the same.
        if (kind != 0) {
            applyValue(value, fromUser);
        } else {
            applyValue(value, fromUser);
        }
    }


    public final void applyValue(float value, boolean fromUser) {
        switch (kind) {
            case 0:
                ActivityFullPreferences full = (ActivityFullPreferences) target;
                // Changes made in code are ignored, so setting the slider from the saved value
                // doesn't write it back. A user value of 80.4 shows "80%" and stores 80.
                if (fromUser) {
                    full.binding.resizeValueText.setText((int) value + "%");
                    PrefsHelper.putIntPref((int) value, "KEY_RESIZE_MAIN");
                }
                break;
            default:
                ActivityImageSettings image = (ActivityImageSettings) target;
                if (fromUser) {
                    image.binding.resizeValueText.setText((int) value + "%");
                    PrefsHelper.putIntPref((int) value, "KEY_RESIZE_MAIN");
                }
                break;
        }
    }
}
