/*
 * Holds the three switches of activity_app_settings, each found by id in the given root once at
 * construction; an id absent from the layout leaves its field null.
 */
package databinding;

import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.melviza.icon.R;

/** Views of activity_app_settings that ActivityAppSettings and its listeners use. */
public final class ActivityAppSettingsBinding {
    public final MaterialSwitch switchOffline;
    public final MaterialSwitch switchSkipPreference;
    public final MaterialSwitch switchSavePhoto;

    public ActivityAppSettingsBinding(View root) {
        switchOffline = root.findViewById(R.id.switchOffline);
        switchSkipPreference = root.findViewById(R.id.switchSkipPreference);
        switchSavePhoto = root.findViewById(R.id.switchSavePhoto);
    }
}
