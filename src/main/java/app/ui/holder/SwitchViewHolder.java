/*
 * Binds one switch row and saves toggles of three settings, choosing the setting by the row's
 * adapter position: 3 for photo saving, 2 for offline mode and 4 for skipping. Each setting's
 * state lives in its own field of this holder, which decides the new value. The switch is then
 * forced to match, and the value is written through PrefsHelper. The offline and skip rows also
 * notify the fragment behind their callbacks, which must be a PreferenceFragment2.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.preference.PreferenceAdapter;
import app.util.PrefsHelper;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import preference.PreferenceFragment2;

public final class SwitchViewHolder extends RecyclerView.ViewHolder {

    /**
     * All three flags start false, and each click flips the field for the current position, not
     * the switch's own checked state.
     */
    public boolean photoSaveEnabled = false;
    public boolean offlineEnabled = false;
    public boolean skipEnabled = false;

    public final SwitchCompat switchView;
    public final TextView titleView;
    public final TextView premiumView;

    public final TextView textView;
    public final ImageConverterApplication application;
    public final PreferenceAdapter.SwitchCallback skipCallback;
    public final PreferenceAdapter.ToggleCallback offlineCallback;

    public final ConstraintLayout container;

    public SwitchViewHolder(View itemView, ImageConverterApplication application, PreferenceAdapter.SwitchCallback skipCallback, PreferenceAdapter.ToggleCallback offlineCallback) {
        super(itemView);
        this.application = application;
        this.skipCallback = skipCallback;
        this.offlineCallback = offlineCallback;
        premiumView = itemView.findViewById(R.id.premiumTV);
        titleView = itemView.findViewById(R.id.titleSwitchTV);
        textView = itemView.findViewById(R.id.textSwitchTV);
        switchView = itemView.findViewById(R.id.switchSC);
        container = itemView.findViewById(R.id.switchConstraintCL);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION when the holder is not bound, and any
                // position other than 2, 3 or 4 does nothing.
                if (SwitchViewHolder.this.getAdapterPosition() == 3) {
                    if (photoSaveEnabled) {
                        photoSaveEnabled = false;
                        // setChecked overrides the toggle the click already made, so the switch
                        // shows the field's value.
                        switchView.setChecked(false);
                    } else {
                        photoSaveEnabled = true;
                        switchView.setChecked(true);
                    }
                    PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", photoSaveEnabled);
                } else if (SwitchViewHolder.this.getAdapterPosition() ==  2) {
                    if (offlineEnabled) {
                        offlineEnabled = false;
                        switchView.setChecked(false);
                    } else {
                        offlineEnabled = true;
                        switchView.setChecked(true);
                    }
                    // After saving, an offline change rebinds every row through
                    // notifyDataSetChanged.
                    PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", offlineEnabled);
                    ((PreferenceFragment2) SwitchViewHolder.this.offlineCallback).adapter.notifyDataSetChanged();
                } else if (SwitchViewHolder.this.getAdapterPosition() == 4) {
                    // Skipping is only available to premium users
                    if (SwitchViewHolder.this.application.premium) {
                        if (skipEnabled) {
                            skipEnabled = false;
                            switchView.setChecked(false);
                        } else {
                            skipEnabled = true;
                            switchView.setChecked(true);
                        }
                    } else {
                        // Without premium, a click leaves skipping off and still saves false and
                        // refreshes with false.
                        skipEnabled = false;
                        switchView.setChecked(false);
                    }
                    PrefsHelper.putBooleanPref("KEY_SKIP_PREFERENCE_MAIN", skipEnabled);
                    ((PreferenceFragment2) SwitchViewHolder.this.skipCallback).refreshPreferences(skipEnabled);
                }
            }
        });
    }

    /** Shows the stored skip preference on the skip row. */
    public void updateSkipState() {
        // Takes whatever PrefsHelper.validate returns for the stored key, given the current field
        // value.
        skipEnabled = PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", skipEnabled);
        switchView.setChecked(skipEnabled);
    }
}
