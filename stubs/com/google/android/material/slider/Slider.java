package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * Stand-in for Material's Slider: a framework SeekBar whose progress is the value (0 to
 * android:max, 100 by default); a drag or arrow key tells the listeners with fromUser true.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private final ArrayList<BaseOnChangeListener> listeners = new ArrayList<>();

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setValue(float value) {
        setProgress(Math.round(value));
    }

    public void addOnChangeListener(BaseOnChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (BaseOnChangeListener listener : listeners) {
            listener.onValueChange(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
