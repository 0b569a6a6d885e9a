/*
 * Uses the same lookup pattern as the full preferences binding, limited to the two sliders, their
 * labels and the back and reset buttons. A missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.melviza.icon.R;

/** Views of activity_image_settings that ActivityImageSettings and its listeners use. */
public final class ActivityImageSettingsBinding {
    public final Slider resizeSlider;
    public final TextView resizeValueText;
    public final Slider compressionSlider;
    public final TextView compressionValueText;
    public final View btnBack;
    public final View btnReset;

    public ActivityImageSettingsBinding(View root) {
        resizeSlider = root.findViewById(R.id.resizeSlider);
        resizeValueText = root.findViewById(R.id.resizeValueText);
        compressionSlider = root.findViewById(R.id.compressionSlider);
        compressionValueText = root.findViewById(R.id.compressionValueText);
        btnBack = root.findViewById(R.id.btnBack);
        btnReset = root.findViewById(R.id.btnReset);
    }
}
