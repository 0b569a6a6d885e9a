package interim;

import android.os.Build;
import android.view.View;

import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import app.util.AndroidVersion;

/**
 * TEMPORARY SCAFFOLD for app.ui.click.ClickListener, deleted (and the importers pointed back at
 * app.ui.click.ClickListener) once that file compiles (it names the settings, premium and
 * Converted-tab screens). Holds only the branches that the Home tab uses, copied from that file.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                // Open the picker once the storage/media permission for this Android version is granted
                HomeFragment homeFragment = (HomeFragment) target;
                // Pre-R asks for WRITE_EXTERNAL_STORAGE, 33 and up READ_MEDIA_IMAGES, and R
                // through 32 READ_EXTERNAL_STORAGE.
                if (!AndroidVersion.isAndroidROrLater()) {
                    if (homeFragment.checkStoragePermission(homeFragment.h(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        homeFragment.openNativePicker();
                        return;
                    } else {
                        // Without the permission the picker is not opened on this click.
                        homeFragment.settingsLauncher.a("android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= 33) {
                    if (homeFragment.checkStoragePermission(homeFragment.h(), "android.permission.READ_MEDIA_IMAGES")) {
                        homeFragment.openNativePicker();
                        return;
                    } else {
                        homeFragment.settingsLauncher.a("android.permission.READ_MEDIA_IMAGES");
                        return;
                    }
                } else if (homeFragment.checkStoragePermission(homeFragment.h(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    homeFragment.openNativePicker();
                    return;
                } else {
                    homeFragment.settingsLauncher.a("android.permission.READ_EXTERNAL_STORAGE");
                    return;
                }
        }
    }
}
