package com.google.android.material.datepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import java.io.File;

import app.handlers.ImageDetailsSheet;

/**
 * The app's click listeners, in a class of Material's date picker package;
 * {@code kind} selects the action on {@code target}: 4 shares the Converted tab's details sheet's
 * file, 5 the Home tab's camera card (camera permission, then the camera).
 */
public final class ShareCameraClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareCameraClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                ImageDetailsSheet sheet = (ImageDetailsSheet) target;
                // The file goes out as a content URI of the app's FileProvider, readable by the
                // receiving app.
                String authority = sheet.getActivity().getApplicationContext().getPackageName() + ".provider";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getPathStrategy(sheet.getActivity(), authority).getUriForFile(new File(sheet.filePath)));
                intent.setType("*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    sheet.startActivity(Intent.createChooser(intent, sheet.getString(R.string.shareImage)));
                } catch (ActivityNotFoundException ignored) {
                }
                return;
            case 5:
                HomeFragment fragment = (HomeFragment) target;
                // A permission already held answers at once; the result goes to launchCamera.
                fragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
                return;
            default:
                return;
        }
    }
}
