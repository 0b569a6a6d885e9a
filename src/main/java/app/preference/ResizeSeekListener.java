package app.preference;

import android.widget.SeekBar;
import android.widget.TextView;

import app.util.PrefsHelper;

/** The resize row's seek bar: shows and stores the percent (KEY_RESIZE_MAIN). */
public final class ResizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreferenceAdapter adapter;
    public final TextView titleView;
    public final int position;

    public ResizeSeekListener(PreferenceAdapter adapter, TextView titleView, int position) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.position = position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        titleView.setText(adapter.items.get(position) + " : " + progress + "%");
        PrefsHelper.putIntPref(progress, "KEY_RESIZE_MAIN");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
