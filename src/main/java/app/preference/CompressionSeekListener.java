package app.preference;

import android.widget.SeekBar;
import android.widget.TextView;

import app.util.PrefsHelper;

/** The compression row's seek bar: shows and stores the percent (KEY_COMPRESSION_MAIN). */
public final class CompressionSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreferenceAdapter adapter;
    public final TextView titleView;
    public final int position;

    public CompressionSeekListener(PreferenceAdapter adapter, TextView titleView, int position) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.position = position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        titleView.setText(adapter.items.get(position) + " : " + progress + "%");
        PrefsHelper.putIntPref(progress, "KEY_COMPRESSION_MAIN");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
