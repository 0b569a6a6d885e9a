/*
 * Finds the progress bar and its text, the ad container and the close button in the given root
 * once; later uses go through these final fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melviza.icon.R;

/** Views of activity_converting that ActivityConverting and its listeners use. */
public final class ActivityConvertingBinding {
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final FrameLayout adContainer;
    public final View closeButton;

    public ActivityConvertingBinding(View root) {
        progressBar = root.findViewById(R.id.progressBar);
        progressText = root.findViewById(R.id.progressText);
        adContainer = root.findViewById(R.id.adContainer);
        closeButton = root.findViewById(R.id.closeButton);
    }
}
