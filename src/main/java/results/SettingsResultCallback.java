package results;

import androidx.activity.result.ActivityResultCallback;

import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

/**
 * The files card's storage-permission result: granted, the save folder is created and the file
 * picker opens.
 */
public final class SettingsResultCallback implements ActivityResultCallback {
    public final HomeFragment fragment;

    public SettingsResultCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        if ((Boolean) result) {
            fragment.createAppFolder();
            fragment.openNativePicker();
        }
    }
}
