/*
 * Saves the save-photo switch state to "KEY_SAVE_PHOTO_MAIN" on every change, with no premium
 * check, unlike the offline and skip switches.
 */
package app.handlers;

import android.widget.CompoundButton;

import app.util.PrefsHelper;

public final class SavePhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public SavePhotoCheckListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", isChecked);
    }
}
