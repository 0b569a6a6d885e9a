package homeui;

import android.os.Build;
import android.view.View;

import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import app.util.AndroidVersion;

/**
 * The Home tab's clicks; {@code kind} selects the action: 0 the album card (storage permission for
 * this Android version, then the gallery picker), 1 closes the premium banner.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The same permission per version as the files card.
                String permission = !AndroidVersion.isAndroidROrLater() ? "android.permission.WRITE_EXTERNAL_STORAGE"
                        : Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE";
                if (fragment.checkStoragePermission(fragment.getActivity(), permission)) {
                    fragment.openGallery();
                } else {
                    fragment.albumPermissionLauncher.launch(permission);
                }
                return;
            }
            default:
                fragment.binding.layoutBuyPremium.setVisibility(View.GONE);
        }
    }
}
