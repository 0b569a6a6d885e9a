/*
 * Saves the save-photo switch state straight to the KEY_SAVE_PHOTO_MAIN preference on every
 * change, with no premium check.
 */
package app.handlers;

import android.widget.CompoundButton;

import app.util.PrefsHelper;

public final class SavePhotoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", isChecked);
    }
}
