/*
 * Mirrors the seek bar into the row title and stores each value under key. ResizeSeekListener
 * reuses this class with another key.
 */
package app.preference;

import android.widget.SeekBar;
import android.widget.TextView;

import app.util.PrefsHelper;

/** The compression row's seek bar: shows and stores the percent (KEY_COMPRESSION_MAIN). */
public class CompressionSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreferenceAdapter adapter;
    public final TextView titleView;
    public final int position;
    public final String key;

    /**
     * The public constructor fixes the key to compression.
     */
    public CompressionSeekListener(PreferenceAdapter adapter, TextView titleView, int position) {
        this(adapter, titleView, position, "KEY_COMPRESSION_MAIN");
    }

    /**
     * Package-private so that the subclass can pass its own key.
     */
    CompressionSeekListener(PreferenceAdapter adapter, TextView titleView, int position, String key) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.position = position;
        this.key = key;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With the label "Compression" and progress 40, the title becomes "Compression : 40%".
        titleView.setText(adapter.items.get(position) + " : " + progress + "%");
        // Stores on every change, including changes made in code, because fromUser is never
        // checked.
        PrefsHelper.putIntPref(progress, key);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
