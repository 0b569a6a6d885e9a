/*
 * Loads the stored resize and compression into two sliders and their labels, then attaches the
 * change, reset and back handlers. The values are shown before any listener is added, so the
 * initial setValue calls reach no handler.
 */
package com.melviza.icon.ui;

import android.os.Bundle;

import com.melviza.icon.R;

import app.base.BaseActivity;
import app.handlers.FinishImageSettingsListener;
import app.handlers.ImageCompressionSliderListener;
import app.handlers.PreferenceSliderListener;
import app.ui.click.ClickListener;
import app.util.PrefsHelper;

import databinding.ActivityImageSettingsBinding;

/**
 * Image settings from the Settings tab: the resize and compression that conversions use
 * (KEY_RESIZE_MAIN, KEY_COMPRESSION_MAIN), with a reset to 100 % and 50 %.
 */
public class ActivityImageSettings extends BaseActivity {
    public ActivityImageSettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_settings);
        binding = new ActivityImageSettingsBinding(findViewById(android.R.id.content));
        int resize = PrefsHelper.getIntPref(100, "KEY_RESIZE_MAIN");
        int compression = PrefsHelper.getIntPref(50, "KEY_COMPRESSION_MAIN");
        binding.resizeSlider.setValue(resize);
        binding.resizeValueText.setText(resize + "%");
        binding.compressionSlider.setValue(compression);
        binding.compressionValueText.setText(compression + "%");
        // Compression gets its own listener class here, not the CompressionSliderListener of the
        // full preferences screen.
        binding.resizeSlider.addOnChangeListener(new PreferenceSliderListener(this, 1));
        binding.compressionSlider.addOnChangeListener(new ImageCompressionSliderListener(this));
        // The generic ClickListener picks its action from the number; ActivityPremiumSuccessful
        // passes 2 to the same class.
        binding.btnReset.setOnClickListener(new ClickListener(1, this));
        binding.btnBack.setOnClickListener(new FinishImageSettingsListener(this));
    }
}
