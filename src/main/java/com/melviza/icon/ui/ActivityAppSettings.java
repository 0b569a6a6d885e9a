package com.melviza.icon.ui;

import android.os.Bundle;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import app.base.BaseActivity;
import app.handlers.OfflineSwitchListener;
import app.handlers.SavePhotoSwitchListener;
import app.handlers.SkipPreferenceSwitchListener;
import app.util.PrefsHelper;

import databinding.ActivityAppSettingsBinding;

/**
 * App settings from the Settings tab: offline conversion and skipping the format step (premium
 * only) and saving converted photos to the gallery.
 */
public class ActivityAppSettings extends BaseActivity {
    public boolean isPremium;
    public ActivityAppSettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        binding = new ActivityAppSettingsBinding(findViewById(android.R.id.content));
        isPremium = ((ImageConverterApplication) getApplication()).premium;
        // The stored values are shown before the listeners are set, so showing them stores nothing.
        binding.switchOffline.setChecked(PrefsHelper.validate("KEY_OFFLINE_MAIN", false));
        binding.switchSkipPreference.setChecked(PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", false));
        binding.switchSavePhoto.setChecked(PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", false));
        binding.switchOffline.setOnCheckedChangeListener(new OfflineSwitchListener(this));
        binding.switchSkipPreference.setOnCheckedChangeListener(new SkipPreferenceSwitchListener(this));
        binding.switchSavePhoto.setOnCheckedChangeListener(new SavePhotoSwitchListener());
    }
}
