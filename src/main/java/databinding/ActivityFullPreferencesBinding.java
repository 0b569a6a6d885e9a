/*
 * Looks up the sliders, their value labels, three switches and the back and convert buttons of
 * activity_full_preferences by id once. The fields are final, so the binding stays tied to the
 * root it was built from.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.melviza.icon.R;

/** Views of activity_full_preferences that ActivityFullPreferences and its listeners use. */
public final class ActivityFullPreferencesBinding {
    /**
     * Slider.setValue takes a float, so the int preferences passed to it are widened.
     */
    public final Slider resizeSlider;
    public final TextView resizeValueText;
    public final Slider compressionSlider;
    public final TextView compressionValueText;
    public final MaterialSwitch offlineSwitch;
    public final MaterialSwitch skipPreferenceSwitch;
    public final MaterialSwitch savePhotoSwitch;
    public final View btnBack;
    public final View btnConvert;

    public ActivityFullPreferencesBinding(View root) {
        resizeSlider = root.findViewById(R.id.resizeSlider);
        resizeValueText = root.findViewById(R.id.resizeValueText);
        compressionSlider = root.findViewById(R.id.compressionSlider);
        compressionValueText = root.findViewById(R.id.compressionValueText);
        offlineSwitch = root.findViewById(R.id.offlineSwitch);
        skipPreferenceSwitch = root.findViewById(R.id.skipPreferenceSwitch);
        savePhotoSwitch = root.findViewById(R.id.savePhotoSwitch);
        btnBack = root.findViewById(R.id.btnBack);
        btnConvert = root.findViewById(R.id.btnConvert);
    }
}
