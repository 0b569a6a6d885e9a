package homeui;

import androidx.activity.result.ActivityResultCallback;

import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import java.util.ArrayList;

import app.util.PathUtils;

/**
 * The Home tab's results; {@code kind} selects the launcher: 0 the album's storage permission
 * (granted: the save folder, then the gallery picker), 1 the camera's TakePicture (saved: the photo
 * goes through the same checks as picked files).
 */
public final class HomeResultCallback implements ActivityResultCallback {
    public final HomeFragment fragment;
    public final int kind;

    public HomeResultCallback(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        if (!((Boolean) result)) {
            return;
        }
        switch (kind) {
            case 0:
                fragment.createAppFolder();
                fragment.openGallery();
                return;
            default:
                if (fragment.cameraImageUri != null) {
                    ArrayList<String> photo = new ArrayList<>();
                    photo.add(PathUtils.getRealPath(fragment.requireContext(), fragment.cameraImageUri));
                    fragment.handleSelectedFiles(photo);
                }
        }
    }
}
