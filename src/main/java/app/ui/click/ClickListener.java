/*
 * Routes button clicks from several screens to one of four actions, chosen by an integer kind, and
 * casts target to the screen type that kind expects. Kind 1 restores the resize and compression
 * settings in preferences and on their sliders. Kind 2 opens the privacy page in a browser and
 * logs an analytics event. Kind 3 opens a chooser on the save folder. Any other kind opens the
 * image picker once the storage or media permission that fits the running Android version is held.
 */
package app.ui.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.melviza.icon.ui.ActivityImageSettings;
import com.melviza.icon.ui.ActivityPremiumSuccessful;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import app.handlers.ImageDetailsSheet;
import app.util.AndroidVersion;
import app.util.PrefsHelper;

import analytics.Analytics;

import java.io.File;

/**
 * Click listener shared by several screens; {@code kind} selects which action runs on {@code target}.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 1, 2 and 3 falls through to the default
     * picker branch.
     */
    public final int kind;
    /**
     * Must have the type that the chosen kind casts to, or onClick throws ClassCastException:
     * ActivityImageSettings for 1, ActivityPremiumSuccessful for 2, ImageDetailsSheet for 3 and
     * HomeFragment otherwise.
     */
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                // Reset resize and compression to their defaults
                ActivityImageSettings activity = (ActivityImageSettings) target;
                // Each value is stored first and then shown on its slider and label, so the saved
                // setting and the screen agree after the reset.
                PrefsHelper.putIntPref(100, "KEY_RESIZE_MAIN");
                activity.binding.resizeSlider.setValue(100);
                activity.binding.resizeValueText.setText("100%");
                PrefsHelper.putIntPref(50, "KEY_COMPRESSION_MAIN");
                activity.binding.compressionSlider.setValue(50);
                activity.binding.compressionValueText.setText("50%");
                return;
            case 2:
                ActivityPremiumSuccessful successActivity = (ActivityPremiumSuccessful) target;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://photo-tools.example/privacy-policy"));
                successActivity.startActivity(intent);
                // Logged only after startActivity returns, using the application held by the
                // activity's analytics holder.
                Analytics.logEvent("Website_Action", "Page_Opened", "privacyPolicy", successActivity.analyticsHolder.application);
                return;
            case 3:
                ImageDetailsSheet sheet = (ImageDetailsSheet) target;
                Intent folderIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // From Android R the app's save folder is used. Earlier versions use a fixed
                // ImageConverter folder with a trailing separator under external storage.
                Uri folder = AndroidVersion.isAndroidROrLater() ? Uri.parse(sheet.converterState.application.saveLocation) : Uri.parse(Environment.getExternalStorageDirectory().getPath() + File.separator + "ImageConverter" + File.separator);
                // The wildcard type lets any app that handles GET_CONTENT appear in the chooser.
                folderIntent.setDataAndType(folder, "*/*");
                sheet.startActivity(Intent.createChooser(folderIntent, "Open folder"));
                return;
            default:
                // Open the picker once the storage/media permission for this Android version is granted
                HomeFragment homeFragment = (HomeFragment) target;
                // Below Android R the picker needs write access to external storage; from API 33
                // on it needs image media access, and versions in between need read access.
                if (!AndroidVersion.isAndroidROrLater()) {
                    if (homeFragment.checkStoragePermission(homeFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        homeFragment.openNativePicker();
                        return;
                    } else {
                        // When the permission is missing, this click only launches the request and
                        // returns without opening the picker.
                        homeFragment.filesPermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= 33) {
                    if (homeFragment.checkStoragePermission(homeFragment.getActivity(), "android.permission.READ_MEDIA_IMAGES")) {
                        homeFragment.openNativePicker();
                        return;
                    } else {
                        homeFragment.filesPermissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
                        return;
                    }
                } else if (homeFragment.checkStoragePermission(homeFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    homeFragment.openNativePicker();
                    return;
                } else {
                    homeFragment.filesPermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                    return;
                }
        }
    }
}
