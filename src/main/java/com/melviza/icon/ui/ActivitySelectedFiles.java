/*
 * Lists the shared SelectedFiles.paths once storage permission is held, and lets the user add a
 * camera photo or move on. onCreate registers all four result launchers, as AndroidX requires
 * before the activity starts. It then either lists the files at once or asks for the permission
 * that matches the SDK. onPermissionGranted and addFiles both end in prepareFiles then loadFiles,
 * so the list and the title count are rebuilt from the filtered paths each time.
 */
package com.melviza.icon.ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callback.CallbackDispatcher;
import app.handlers.ConvertClickListener;
import app.handlers.FinishClickListener;
import app.handlers.MenuClickListener;
import app.handlers.ResultCallback;
import app.ime.ActionRouter;
import app.util.DialogAndFileUtils;
import app.util.SelectedFiles;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;


/**
 * The files chosen on the Home tab (SelectedFiles.paths): their list, the overflow menu, more
 * photos from the camera, back, and Convert on to the format screen.
 */
public class ActivitySelectedFiles extends AppCompatActivity {
    public ImageConverterApplication premiumState;
    public Uri photoUri;
    public ActivityResultLauncher cameraPermissionLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher mediaPermissionLauncher;
    public ActivityResultLauncher storagePermissionLauncher;
    public ListView listFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_files);
        premiumState = (ImageConverterApplication) getApplication();
        listFiles = findViewById(R.id.listFiles);
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(this, 0));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ResultCallback(this, 1));
        findViewById(R.id.back_arrow).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btnMenu).setOnClickListener(new MenuClickListener(this));
        // The camera button only asks for the camera permission; the answer goes to ResultCallback
        // kind 0.
        findViewById(R.id.btnCamera).setOnClickListener(v -> cameraPermissionLauncher.launch("android.permission.CAMERA"));
        findViewById(R.id.btnConvert).setOnClickListener(new ConvertClickListener(this));
        // The files are listed once the storage permission of the running SDK is held.
        mediaPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher(7, this));
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActionRouter(9, this));
        // API 33 and up use READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE. For example,
        // on API 34 a missing grant goes to mediaPermissionLauncher, and on API 30 to
        // storagePermissionLauncher.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else if (Build.VERSION.SDK_INT >= 33) {
            mediaPermissionLauncher.launch(permission);
        } else {
            storagePermissionLauncher.launch(permission);
        }
    }

    public void onPermissionGranted() {
        prepareFiles();
        loadFiles();
    }

    /** Drops repeats and unresolved entries from the selection. */
    public void prepareFiles() {
        // The filtered copy is taken before clearing, then written back into the same shared list
        // object, so every reader of SelectedFiles.paths sees the result.
        ArrayList<String> files = DialogAndFileUtils.filterFiles(SelectedFiles.paths);
        SelectedFiles.paths.clear();
        SelectedFiles.paths.addAll(files);
    }

    /** Shows the selected files by name, with their count in the title. */
    public void loadFiles() {
        ArrayList<String> names = new ArrayList<>();
        for (String path : SelectedFiles.paths) {
            names.add(SelectedFiles.getFileName(path));
        }
        listFiles.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.selected_files_title) + " (" + names.size() + ")");
    }

    public void addFiles(ArrayList<String> files) {
        // New paths are appended to the shared list, then the whole list is filtered and redrawn.
        SelectedFiles.paths.addAll(files);
        onPermissionGranted();
    }

    /** The photo's file in the app's temp images folder, shared through the app's FileProvider. */
    public void prepareCamera() {
        File directory = new File(getFilesDir(), getString(R.string.temp_images_dir));
        // Only the last folder is created, under getFilesDir; the result is ignored, so a folder
        // that already exists is fine.
        directory.mkdir();
        // A random UUID name gives each photo its own file, and the file must lie in a folder the
        // provider's path configuration covers.
        photoUri = FileProvider.getPathStrategy(this, "com.melviza.icon.provider").getUriForFile(new File(directory, UUID.randomUUID() + ".jpg"));
    }

    public void openCamera() {
        // Launches with whatever photoUri holds, so prepareCamera must have run first to point it
        // at a new file.
        cameraLauncher.launch(photoUri);
    }
}
