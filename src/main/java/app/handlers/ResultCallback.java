/*
 * Shared result callback for two activity-result launchers of the selected-files screen, chosen by
 * type: 0 handles the camera permission answer, and any other value handles the take-photo result.
 * Both cast the result to Boolean. A granted permission prepares and then opens the camera. A
 * taken photo has its real path resolved from photoUri and added to the list after duplicates are
 * removed; a null photoUri adds nothing.
 */
package app.handlers;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import app.util.DialogAndFileUtils;
import app.util.PathUtils;

import com.melviza.icon.ui.ActivitySelectedFiles;

import java.util.ArrayList;

public final class ResultCallback implements ActivityResultCallback {
    public final int type;
    public final ActivitySelectedFiles files;

    public ResultCallback(ActivitySelectedFiles files, int type) {
        this.type = type;
        this.files = files;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (type) {
            case 0: {
                onCameraPermission(files, (Boolean) result);
                return;
            }
            default: {
                onPhotoTaken(files, (Boolean) result);
            }
        }
    }

    private static void onCameraPermission(ActivitySelectedFiles activity, Boolean result) {
        if (result) {
            activity.prepareCamera();
            activity.openCamera();
        }
    }

    private static void onPhotoTaken(ActivitySelectedFiles activity, Boolean taken) {
        if (taken) {
            ArrayList<String> selected = new ArrayList<>();
            if (activity.photoUri != null) {
                Log.e("uri", "--" + activity.photoUri);
                selected.add(PathUtils.getRealPath(activity, activity.photoUri));
                activity.addFiles(DialogAndFileUtils.removeDuplicates(selected));
            }
        }
    }
}
