/*
 * Fills the pre-conversion settings screen from stored preferences, then hands each control to a
 * handler. onCreate works in a fixed order: it binds the views, pushes the stored resize,
 * compression and switch values into them, and only then attaches the listeners. Most handlers
 * receive the activity itself, whose public binding and isPremium fields are what this class
 * exposes to them.
 */
package com.melviza.icon.ui;

import android.os.Bundle;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import app.base.BaseActivity;
import app.handlers.CompressionSliderListener;
import app.handlers.ConvertConfirmListener;
import app.handlers.FinishClickListener2;
import app.handlers.OfflineCheckListener;
import app.handlers.PreferenceSliderListener;
import app.handlers.SavePhotoCheckListener;
import app.handlers.SkipCheckListener;
import app.util.PrefsHelper;

import databinding.ActivityFullPreferencesBinding;

/**
 * The conversion settings before converting: resize and compression (in %), offline and skipping
 * the format step (premium only) and saving to the gallery; Convert asks to confirm.
 */
public class ActivityFullPreferences extends BaseActivity {
    public ActivityFullPreferencesBinding binding;
    /**
     * Copied from the application once in onCreate, so a change to the application's premium flag
     * while this screen is open is not seen here.
     */
    public boolean isPremium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_preferences);
        binding = new ActivityFullPreferencesBinding(findViewById(android.R.id.content));
        isPremium = ((ImageConverterApplication) getApplication()).premium;
        // Both values are read with 100 and 50 passed beside the key. Each must fall inside its
        // slider's range and step from the layout, since Material's Slider throws on an
        // out-of-range value.
        int resize = PrefsHelper.getIntPref(100, "KEY_RESIZE_MAIN");
        int compression = PrefsHelper.getIntPref(50, "KEY_COMPRESSION_MAIN");
        // The stored values are shown before the listeners are set, so showing them stores nothing.
        binding.resizeSlider.setValue(resize);
        // The label shows the bare number with a percent sign, e.g. a stored 75 gives "75%".
        binding.resizeValueText.setText(resize + "%");
        binding.compressionSlider.setValue(compression);
        binding.compressionValueText.setText(compression + "%");
        binding.offlineSwitch.setChecked(PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        binding.skipPreferenceSwitch.setChecked(PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", false));
        binding.savePhotoSwitch.setChecked(PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", false));
        // This is the same slider listener class that ActivityImageSettings uses; the two screens
        // are told apart by the number, 0 here and 1 there.
        binding.resizeSlider.addOnChangeListener(new PreferenceSliderListener(this, 0));
        binding.compressionSlider.addOnChangeListener(new CompressionSliderListener(this));
        binding.offlineSwitch.setOnCheckedChangeListener(new OfflineCheckListener(this));
        binding.skipPreferenceSwitch.setOnCheckedChangeListener(new SkipCheckListener(this));
        binding.savePhotoSwitch.setOnCheckedChangeListener(new SavePhotoCheckListener());
        binding.btnBack.setOnClickListener(new FinishClickListener2(this));
        binding.btnConvert.setOnClickListener(new ConvertConfirmListener(this));
    }
}
