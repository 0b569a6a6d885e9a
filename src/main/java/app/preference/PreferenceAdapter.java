/*
 * Supplies a RecyclerView with preference rows: two seek bars (keys KEY_RESIZE_MAIN and
 * KEY_COMPRESSION_MAIN), three switches (KEY_OFFLINE_MAIN, KEY_SAVE_PHOTO_MAIN,
 * KEY_SKIP_PREFERENCE_MAIN) and a format drop-down, each backed by a PrefsHelper value.
 * getItemViewType() turns the int that AttrTypeIndex.values(6) holds at a position into one of
 * three holder kinds, onCreateViewHolder() inflates the matching layout, and onBindViewHolder()
 * fills the holder from stored preferences or, while useDefaults is set, from fixed defaults that
 * it also writes back. When the skip row is bound before the spinner row, the skip switch's
 * checked state sets dropDownEnabled. The spinner bind then reads that flag through
 * updateDropDown() to choose the full format list or the single "None" entry and to enable or
 * disable the spinner. seekBarHolder and dropDownHolder keep only the most recently bound holders,
 * so updateOfflineState() and setDropDownSelection() act on those alone and need a bind of that
 * kind first.
 */
package app.preference;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import app.ui.holder.SeekBarViewHolder;
import app.ui.holder.SpinnerViewHolder;
import app.ui.holder.SwitchViewHolder;

import app.util.PrefsHelper;
import app.util.ScreenMetrics;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import enums.AttrTypeIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds each preference row. Its view type comes from getItemViewType() and decides which holder
 * onCreateViewHolder() creates.
 */
public final class PreferenceAdapter extends RecyclerView.Adapter {
    /**
     * Row titles, one per position. Their count is the item count, so it must not exceed the
     * length of the AttrTypeIndex.values(6) array, or the lookups by position throw
     * ArrayIndexOutOfBoundsException.
     */
    public final ArrayList<String> items;
    public final Context context;
    public final ImageConverterApplication application;
    public final ScreenMetrics screenMetrics;
    /**
     * Smaller of the screen width and height, so a 1080 x 2340 screen gives 1080. Rows get 40/20
     * padding when this exceeds screenMetrics.getDensityPixels().
     */
    public final float minDimension;
    /**
     * Single-entry list that the spinner shows while the drop-down is disabled. It is also handed
     * to every SpinnerViewHolder.
     */
    public final String[] noneOptions = {"None"};


    /**
     * Full spinner list while dropDownEnabled is set. Index 0 is "None", so a stored
     * KEY_DROP_DOWN_MAIN_POS of 0 and the disabled list both show "None".
     */
    public final String[] formatOptions = {
            "None", "JPEG",
            "JPG", "PNG", "PDF",
            "TGA", "WEBP", "AI", "ART", "AVS", "BMP", "BMP2", "BMP3", "CIN", "CIP", "CMYK",
            "CMYKA", "DCX", "DDS", "DIB", "DPX", "EPS", "EPS2", "EPS3", "FAX", "FITS", "GIF",
            "GIF87", "GRAY", "HDR", "HRZ", "INFO", "J2C", "JP2", "JPC", "MAT", "MNG", "MONO",
            "MPC", "MTV", "NETSCAPE", "OTB", "PAL", "PALM", "PAM", "PBM", "PCD", "PCDS", "PCL",
            "PCX", "PDB", "PFM", "PGM", "PICT", "PNG24", "PNG32", "PNG8", "PNM", "PPM", "PS",
            "PS2", "PS3", "PSB", "PSD", "PTIF", "RAS", "RGB", "RGBA", "SGI", "SUN", "SVG", "TIF",
            "UIL", "UYVY", "VICAR", "VIFF", "WBMP", "XBM", "XPM", "YCBCR", "YCBCRA", "YUV"};

    /**
     * Rebuilt by each updateDropDown() as a new ArrayList copied from one of the arrays, so the
     * spinner's adapter does not write through to formatOptions or noneOptions.
     */
    public ArrayList dropDownItems = null;
    /**
     * Last bound spinner holder. updateDropDown() and setDropDownSelection() dereference it
     * outside any try, so calling them before a spinner row is bound throws NullPointerException.
     */
    public SpinnerViewHolder dropDownHolder;
    /**
     * Last bound seek bar holder, either resize or compression; updateOfflineState() changes only
     * this one.
     */
    public SeekBarViewHolder seekBarHolder;

    /**
     * Copied from the skip switch's checked state during its bind; it decides the spinner's list
     * and whether the spinner is enabled.
     */
    public boolean dropDownEnabled = false;
    /**
     * While true, binds write fixed defaults (100, 50, false) in place of the stored values. The
     * spinner bind resets it to false.
     */
    public boolean useDefaults = false;
    /**
     * Cached result of the last check made in updateOfflineState(), and the second argument of its
     * next validate call.
     */
    public boolean offlineMode = false;

    public SwitchCallback switchCallback;
    public ToggleCallback toggleCallback;
    public SpinnerCallback spinnerCallback;

    /**
     * minDimension is computed once here from the metrics at construction. When width equals
     * height, the else branch picks height, which gives the same value.
     */
    public PreferenceAdapter(android.app.Activity activity, ArrayList<String> items, ImageConverterApplication application) {
        this.items = items;
        this.context = activity;
        screenMetrics = new ScreenMetrics(activity);
        if (screenMetrics.height > screenMetrics.width) {
            minDimension = screenMetrics.width;
        } else {
            minDimension = screenMetrics.height;
        }
        this.application = application;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // View type 0 gives a seek bar holder, 1 a switch holder, and 2 or any other value a
        // spinner holder. The callbacks passed are whatever the fields hold at creation time, so
        // assigning a field later does not reach holders that already exist.
        switch (i) {
            case 0:
                return new SeekBarViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.layout_seekbar_preference, group, false));

            case 1:
                return new SwitchViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.layout_switch_preference, group, false),
                        application, switchCallback, toggleCallback);
            case 2:
            default:
                return new SpinnerViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.layout_drop_down_preference, group, false),
                        formatOptions, noneOptions, spinnerCallback);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The case numbers must agree with the view types from getItemViewType(). Each case casts
        // the holder to a fixed class, so a mismatch throws ClassCastException. Position must also
        // be below the length of the AttrTypeIndex.values(6) array.
        switch (AttrTypeIndex.ordinal(AttrTypeIndex.values(6)[position])) {
            case 0:
                SeekBarViewHolder seekBar = (SeekBarViewHolder) holder;
                seekBarHolder = seekBar;
                if (!(minDimension <= screenMetrics.getDensityPixels()))
                    seekBar.container.setPadding(40, 20, 40, 20);
                int accent = ContextCompat.getColor(context, R.color.colorAccent);
                int white = ContextCompat.getColor(context, R.color.white);
                SeekBar resizeBar = seekBar.seekBar;
                tintSeekBar(resizeBar, accent, white);
                // The stored value, or the default 100, is written back at once, so the key holds
                // a value after the first bind even if the bar is never moved.
                int resizeValue = useDefaults ? 100 : PrefsHelper.getIntPref(100, "KEY_RESIZE_MAIN");
                PrefsHelper.putIntPref(resizeValue, "KEY_RESIZE_MAIN");
                // Range 0 to 299. A value of 100 shows the title as "<title> : 100%".
                resizeBar.setMax(299);
                resizeBar.setProgress(resizeValue);
                String resizeTitle = items.get(position) + " : " + resizeValue + "%";
                TextView resizeTitleView = seekBar.titleView;
                resizeTitleView.setText(resizeTitle);
                resizeBar.setOnSeekBarChangeListener(new ResizeSeekListener(this, resizeTitleView, position));
                // Runs after seekBarHolder is set to this holder, so the offline check enables or
                // greys out this bar.
                updateOfflineState();
                TextView resizeText = seekBar.textView;
                // The resize row hides its secondary text, while the compression row below shows
                // its text.
                resizeText.setVisibility(View.GONE);
                return;
            case 1:
                SeekBarViewHolder compression = (SeekBarViewHolder) holder;
                seekBarHolder = compression;
                if (!(minDimension <= screenMetrics.getDensityPixels()))
                    compression.container.setPadding(40, 20, 40, 20);
                int active = ContextCompat.getColor(context, R.color.colorAccent);
                int idle = ContextCompat.getColor(context, R.color.white);
                SeekBar compressionBar = compression.seekBar;
                tintSeekBar(compressionBar, active, idle);
                int compressionValue = useDefaults ? 50 : PrefsHelper.getIntPref(50, "KEY_COMPRESSION_MAIN");
                PrefsHelper.putIntPref(compressionValue, "KEY_COMPRESSION_MAIN");
                // Range 0 to 99 with default 50, so the title reads "<title> : 50%" after a
                // defaults pass.
                compressionBar.setMax(99);
                compressionBar.setProgress(compressionValue);
                String compressionTitle = items.get(position) + " : " + compressionValue + "%";
                TextView compressionTitleView = compression.titleView;
                compressionTitleView.setText(compressionTitle);
                compressionBar.setOnSeekBarChangeListener(new CompressionSeekListener(this, compressionTitleView, position));
                updateOfflineState();
                TextView compressionText = compression.textView;
                compressionText.setVisibility(View.VISIBLE);
                compressionText.setText(context.getString(R.string.feature_preference));
                return;
            case 2:
                // Same padding rule as the seek bar rows, written here as a direct greater-than
                // test.
                if (minDimension > screenMetrics.getDensityPixels()) {
                    ((SwitchViewHolder) holder).container.setPadding(40, 20, 40, 20);
                }
                SwitchViewHolder toggle = (SwitchViewHolder) holder;
                boolean offlineDefaults = useDefaults;
                SwitchCompat offlineSwitchCompat = toggle.switchView;
                // In a defaults pass, the switch, the holder flag and the stored preference are
                // all cleared before the read below.
                if (offlineDefaults) {
                    offlineSwitchCompat.setChecked(false);
                    toggle.offlineEnabled = false;
                    PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", false);
                }
                // The assignment inside the condition stores the validate result in
                // offlineEnabled, and the switch is checked to match it.
                if (toggle.offlineEnabled = PrefsHelper.validate
                        ("KEY_OFFLINE_MAIN", toggle.offlineEnabled)) {
                    offlineSwitchCompat.setChecked(true);
                } else {
                    offlineSwitchCompat.setChecked(false);
                }
                toggle.premiumView.setVisibility(View.GONE);
                String switchItem = items.get(position);
                TextView switchTitle = toggle.titleView;
                switchTitle.setText(switchItem);
                toggle.textView.setVisibility(View.GONE);
                break;
            case 3:
                if (minDimension > screenMetrics.getDensityPixels()) {
                    ((SwitchViewHolder) holder).container.setPadding(40, 20, 40, 20);
                }
                SwitchViewHolder photoSwitch = (SwitchViewHolder) holder;
                boolean photoDefaults = useDefaults;
                SwitchCompat photoSwitchCompat = photoSwitch.switchView;
                if (photoDefaults) {
                    photoSwitchCompat.setChecked(false);
                    photoSwitch.photoSaveEnabled = false;
                    PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", false);
                }
                // Same pattern as the offline switch: the holder's photoSaveEnabled takes the
                // validated value and the switch follows it.
                if (photoSwitch.photoSaveEnabled =
                        PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", photoSwitch.photoSaveEnabled)) {
                    photoSwitchCompat.setChecked(true);
                } else {
                    photoSwitchCompat.setChecked(false);
                }
                photoSwitch.premiumView.setVisibility(View.GONE);
                String photoItem = items.get(position);
                TextView photoTitle = photoSwitch.titleView;
                photoTitle.setText(photoItem);
                String photoSecondary = context.getString(R.string.feature_saves_preference);
                TextView photoSecondaryView = photoSwitch.textView;
                photoSecondaryView.setText(photoSecondary);
                break;
            case 4:
                if (minDimension > screenMetrics.getDensityPixels()) {
                    ((SwitchViewHolder) holder).container.setPadding(40, 20, 40, 20);
                }
                SwitchViewHolder skipSwitch = (SwitchViewHolder) holder;
                boolean skipDefaults = useDefaults;
                SwitchCompat skipSwitchCompat = skipSwitch.switchView;
                if (skipDefaults) {
                    skipSwitchCompat.setChecked(false);
                    skipSwitch.skipEnabled = false;
                    PrefsHelper.putBooleanPref("KEY_SKIP_PREFERENCE_MAIN", false);
                    // Only for premium applications does a defaults pass also run
                    // updateSkipState() and hand the resulting skipEnabled to
                    // refreshPreferences(). skipCallback is cast to PreferenceFragment2, so a
                    // callback of any other class throws ClassCastException.
                    if (skipSwitch.application.premium) {
                        skipSwitch.updateSkipState();
                        boolean skipValue = skipSwitch.skipEnabled;
                        preference.PreferenceFragment2 fragment = ((preference.PreferenceFragment2) skipSwitch.skipCallback);
                        fragment.refreshPreferences(skipValue);
                    }
                }
                if (skipSwitch.skipEnabled =
                        PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", skipSwitch.skipEnabled)) {
                    skipSwitchCompat.setChecked(true);
                } else {
                    skipSwitchCompat.setChecked(false);
                }
                // dropDownEnabled follows the switch's checked state. It affects the spinner only
                // when updateDropDown() next runs, which happens when the spinner row binds.
                if (skipSwitchCompat.isChecked()) {
                    dropDownEnabled = true;
                } else {
                    dropDownEnabled = false;
                }
                String skipItem = items.get(position);
                TextView skipTitle = skipSwitch.titleView;
                skipTitle.setText(skipItem);
                String skipSecondary = context.getString(R.string.your_preference_skip);
                TextView skipSecondaryView = skipSwitch.textView;
                skipSecondaryView.setText(skipSecondary);
                break;
            case 5:
                if (minDimension > screenMetrics.getDensityPixels()) {
                    ((SpinnerViewHolder) holder).container.setPadding(40, 20, 40, 20);
                }
                SpinnerViewHolder spinnerHolder = (SpinnerViewHolder) holder;
                // Set before updateDropDown(), which dereferences this field.
                dropDownHolder = spinnerHolder;
                updateDropDown();
                String spinnerItem = items.get(position);
                TextView spinnerTitle = spinnerHolder.titleView;
                spinnerTitle.setText(spinnerItem);
                String spinnerSecondary = context.getString(R.string.your_preference_none);
                TextView spinnerSecondaryView = spinnerHolder.textView;
                spinnerSecondaryView.setText(spinnerSecondary);
                // Ends a defaults pass, so rows bound after this read their stored values again.
                useDefaults = false;
                break;
        }
    }

    /**
     * Builds the list chosen by dropDownEnabled and wraps it in a new ArrayAdapter on every call.
     * It then enables or disables the spinner, installs the adapter and applies the selection. The
     * enabling branch is not guarded, while disabling and setAdapter swallow any Throwable.
     */
    public final void updateDropDown() {
        if (dropDownEnabled) {
            List<String> enabledItems = Arrays.asList(formatOptions);
            dropDownItems = new ArrayList<String>(enabledItems);
            // Logs the stored position at error level under the tag "posi"; the call changes no
            // state.
            Log.e("posi", "--" + PrefsHelper.getIntPref(0, "KEY_DROP_DOWN_MAIN_POS"));
        } else {
            List<String> disabledItems = Arrays.asList(noneOptions);
            dropDownItems = new ArrayList<String>(disabledItems);
        }

        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, dropDownItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (dropDownEnabled) {
            dropDownHolder.spinner.setEnabled(true);
            dropDownHolder.spinner.setClickable(true);
        } else {
            try {
                dropDownHolder.spinner.setEnabled(false);
                dropDownHolder.spinner.setClickable(false);
            } catch (Throwable ignored) {
            }
        }
        try {
            dropDownHolder.spinner.setAdapter(adapter);
        } catch (Throwable ignored) {
        }
        // Runs after setAdapter, so the selection indexes into the new list.
        setDropDownSelection(false);
    }

    /**
     * When enabled, the stored KEY_DROP_DOWN_MAIN_POS (default 0) indexes formatOptions. When
     * disabled, index 0 selects the only entry, "None". Both flags are then copied onto the
     * holder; preserveSelection goes into skipNextSelection.
     */
    public final void setDropDownSelection(boolean preserveSelection) {
        if (dropDownEnabled) {
            dropDownHolder.spinner.setSelection(PrefsHelper.getIntPref(0, "KEY_DROP_DOWN_MAIN_POS"));
        } else {
            dropDownHolder.spinner.setSelection(0);
        }

        dropDownHolder.useSecondaryItems = dropDownEnabled;
        dropDownHolder.skipNextSelection = preserveSelection;
    }

    /**
     * Applies tint to the progress drawable and thumbTint to the thumb, both with SRC_ATOP. API 29
     * and above use BlendModeColorFilter, and older releases use the PorterDuff overload of
     * setColorFilter.
     */
    public static void tintSeekBar(SeekBar seekBar, int tint, int thumbTint) {
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable progressDrawable = seekBar.getProgressDrawable();
            BlendMode mode = BlendMode.SRC_ATOP;
            progressDrawable.setColorFilter(new BlendModeColorFilter(tint, mode));
            Drawable thumbDrawable = seekBar.getThumb();
            BlendMode thumbMode = BlendMode.SRC_ATOP;
            thumbDrawable.setColorFilter(new BlendModeColorFilter(thumbTint, thumbMode));
        } else {
            seekBar.getProgressDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            seekBar.getThumb().setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reads KEY_OFFLINE_MAIN through validate, passing the cached offlineMode, and caches the
     * result. When it is true, the current seek bar is disabled and its texts are shown at half
     * alpha; when it is false, all are restored to full. seekBarHolder must already be set.
     */
    public final void updateOfflineState() {
        boolean offlineChecked = PrefsHelper.validate("KEY_OFFLINE_MAIN", offlineMode);
        offlineMode = offlineChecked;
        if (offlineChecked) {
            seekBarHolder.seekBar.setEnabled(false);
            seekBarHolder.seekBar.setClickable(false);
            seekBarHolder.titleView.setAlpha(0.5f);
            seekBarHolder.textView.setAlpha(0.5f);
        } else {
            seekBarHolder.seekBar.setEnabled(true);
            seekBarHolder.seekBar.setClickable(true);
            seekBarHolder.titleView.setAlpha(1.0f);
            seekBarHolder.textView.setAlpha(1.0f);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 map to a seek bar (0), type 6 to the spinner (2), and any other value to a
        // switch (1). These must match the holders created in onCreateViewHolder().
        int type = AttrTypeIndex.values(6)[position];
        if (type == 1 || type == 2) {
            return 0;
        }
        return type == 6 ? 2 : 1;
    }

    /**
     * None of these interfaces declares a method here. Instances are passed as they are to the
     * holders in onCreateViewHolder().
     */
    public interface SpinnerCallback {
    }

    public interface ToggleCallback {
    }

    public interface SwitchCallback {
    }
}
