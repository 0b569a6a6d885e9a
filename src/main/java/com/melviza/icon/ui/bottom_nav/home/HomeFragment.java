/*
 * Home screen that lets the user pick images from the gallery, pick any file through the system
 * picker, or take a camera photo, and then opens the selected-files screen. onCreateView builds
 * the view binding by hand, and onViewCreated wires the click listeners and registers the
 * permission, picker and camera launchers, whose callbacks live in separate classes.
 * handleSelectedFiles filters a batch of paths and applies the free and overall count limits, then
 * hands the rest to addAndOpenFiles, going through trimExcessFiles when a limit is passed.
 * Selected paths build up in the shared static list SelectedFiles.paths, and both limits are
 * counted against it.
 */
package com.melviza.icon.ui.bottom_nav.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;

import actions.IndexedClickAction;
import analytics.Analytics;
import app.callback.CallbackDispatcher;
import app.ui.click.ClickListener;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.ShareCameraClickListener;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.ActivitySelectedFiles;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import databinding.FragmentHomeBinding;

import homeui.HomeClickListener;
import homeui.HomeResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import results.SettingsResultCallback;

import app.ime.ActionRouter;

import app.util.AndroidVersion;
import app.util.DialogAndFileUtils;
import app.util.PathUtils;
import app.util.SelectedFiles;

public class HomeFragment extends Fragment {

    /**
     * Holds the view references between onCreateView and onDestroyView; it is null outside that
     * window, so any access after the view is destroyed throws.
     */
    public FragmentHomeBinding binding;
    /**
     * Set in onViewCreated; its premium flag is read and its saveLocation is written by the
     * methods below.
     */
    public ImageConverterApplication app;
    /**
     * Each launcher is registered in onViewCreated, and its result goes to the callback object
     * passed with it there.
     */
    public ActivityResultLauncher cameraPermissionLauncher;
    public ActivityResultLauncher albumPermissionLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher filesPermissionLauncher;
    public ActivityResultLauncher filePickerLauncher;

    /**
     * Paths cut off by the most recent trimExcessFiles call; cleared at the start of each call, so
     * batches never mix.
     */
    public final ArrayList<String> overflowFiles = new ArrayList<>();
    /**
     * Set by launchCamera just before launching, so the target of the capture is still known after
     * launch returns.
     */
    public Uri cameraImageUri = null;

    /**
     * Set when a batch is cut to the free limit and reset by addAndOpenFiles, so onLimitExceeded
     * runs once per cut batch.
     */
    public Boolean limitExceeded = false;

    /**
     * Counts are compared against SelectedFiles.paths.size() plus the incoming batch, not against
     * the batch alone; the size limit is in mebibytes, so the byte cut-off is 200 * 1024 * 1024 =
     * 209,715,200.
     */
    public final int maxTotalFiles = 500;
    public final int maxFileSizeMb = 200;
    public final int maxPremiumFiles = 5;

    /**
     * Compared by suffix against each path's extension, so an extension that merely ends with one
     * of these entries is rejected too.
     */
    public final String[] unsupportedExtensions = {
             "srw", "wmv", "zip", "rar", "mp3", "mp4", "exe",
            ".php", "java", "mov", "html", "mkv", "apk", "xlsx", "torrent", "py"
    };

    /**
     * Inflates the layout and looks up each required child in turn; missingId is updated before
     * each lookup so that the exception names the first view that is absent. tvTitle must exist
     * but is not kept in the binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        int missingId = R.id.btnClosePremium;
        ImageView btnClosePremium = ViewBindings.findChildViewById(view, R.id.btnClosePremium);
        if (btnClosePremium != null) {
            missingId = R.id.cardAlbum;
            MaterialCardView cardAlbum = ViewBindings.findChildViewById(view, R.id.cardAlbum);
            if (cardAlbum != null) {
                missingId = R.id.cardCamera;
                MaterialCardView cardCamera = ViewBindings.findChildViewById(view, R.id.cardCamera);
                if (cardCamera != null) {
                    missingId = R.id.cardFiles;
                    MaterialCardView cardFiles = ViewBindings.findChildViewById(view, R.id.cardFiles);
                    if (cardFiles != null) {
                        missingId = R.id.layoutBuyPremium;
                        LinearLayout layoutBuyPremium = ViewBindings.findChildViewById(view,
                                R.id.layoutBuyPremium);
                        if (layoutBuyPremium != null) {
                            missingId = R.id.tvTitle;
                            if (ViewBindings.findChildViewById(view, R.id.tvTitle) != null) {
                                // The binding constructor needs the layout root to be a
                                // ConstraintLayout.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new FragmentHomeBinding(root, btnClosePremium, cardAlbum, cardCamera,
                                        cardFiles, layoutBuyPremium);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * The fragment can outlive its view, so the binding is dropped to release the old view
     * hierarchy.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        app = (ImageConverterApplication) requireActivity().getApplication();
        binding.cardAlbum.setOnClickListener(new HomeClickListener(this, 0));
        binding.cardFiles.setOnClickListener(new ClickListener(4, this));
        binding.cardCamera.setOnClickListener(new ShareCameraClickListener(5, this));
        binding.layoutBuyPremium.setOnClickListener(new IndexedClickAction(5, this));
        binding.btnClosePremium.setOnClickListener(new HomeClickListener(this, 1));

        // The launchers are registered here, before the fragment starts, as the Activity Result
        // API requires; registering after that throws IllegalStateException.
        ActivityResultContracts.RequestPermission albumPermissionContract =new ActivityResultContracts.RequestPermission();
        albumPermissionLauncher = registerForActivityResult(albumPermissionContract, new HomeResultCallback(this, 0));

       filesPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new SettingsResultCallback(this));
        ActivityResultContracts.RequestPermission cameraPermissionContract =new ActivityResultContracts.RequestPermission();

        cameraPermissionLauncher = registerForActivityResult(cameraPermissionContract, new CallbackDispatcher(9, this));
        ActivityResultContracts.StartActivityForResult filePickContract =new ActivityResultContracts.StartActivityForResult();

        filePickerLauncher = registerForActivityResult(filePickContract, new ActionRouter(10, this));

        // TakePicture writes the photo to the Uri passed to launch and reports only success or
        // failure, which is why launchCamera keeps that Uri in cameraImageUri.
        ActivityResultContracts.TakePicture cameraContract =new ActivityResultContracts.TakePicture();
        cameraLauncher = registerForActivityResult(cameraContract, new HomeResultCallback(this, 1));

        // Premium users never see the buy banner.
        if (app.premium) {
            binding.layoutBuyPremium.setVisibility(View.GONE);


        }
        SharedPreferences sp = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Check if it's the first launch
        boolean isFirstLaunch = sp.getBoolean("FIRST_LAUNCH", true);
        if (isFirstLaunch) {
            // Update that the app has been launched before
            sp.edit().putBoolean("FIRST_LAUNCH", false).apply();
            // Opens only once, because the flag is already false the next time this view is
            // created.
            startActivity(new Intent(requireContext(), ActivityBuyPremium.class));
        }
    }

    /**
     * Filters the list in place, then opens what is left, cut to the limits if needed. It returns
     * silently when the list is empty or its first entry is null, and an exception is printed and
     * ends the call.
     */
    public final void handleSelectedFiles(ArrayList<String> files) {
        try {
            if (files.size() <= 0) {
                return;
            }
            if (files.get(0) == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Walks backwards so files.remove(i) only shifts entries that were already visited.
            for (int i = files.size() - 1; i > -1; --i) {
                try {
                    File file = new File(files.get(i));
                    boolean allowed = true;
                    for (String s : unsupportedExtensions) {
                        if (DialogAndFileUtils.getFileExtension(files.get(i))
                                .endsWith(s)) {
                            allowed = false;
                            break;
                        }
                    }
                    // File.length() returns 0 for a path that doesn't exist, so such a path passes
                    // here and is judged only by its name.
                    if (file.length() > maxFileSizeMb * 1024 * 1024) {
                        ((ActivityBottomNav) requireActivity()).showAlert(getString(R.string.file_too_big),
                                getString(R.string.file_too_big_msg));
                        Analytics.logValueEvent("Browse", "too_big", (int) file.length(), app);
                        files.remove(i);
                        continue;
                    }
                    // The name must contain a dot after its first character, so "photo" and
                    // ".nomedia" are both rejected, as is any blocked extension; a file that is
                    // too big never gets here because of the continue above.
                    if ((!(SelectedFiles.getFileName(files.get(i)).indexOf('.') > 0) || !allowed)) {
                        ((ActivityBottomNav) requireActivity()).showAlert(getString(R.string.attention),
                                getString(R.string.unsupported_files) +
                                        "\nmdc, apk, srw, wmv, zip, rar, mp3, mp4, exe, php, java, mov, html, mkv, xlsx, torrent");
                        files.remove(i);
                    }
                } catch (Throwable t) {
                    // A failure while checking one entry drops just that entry, and the loop goes
                    // on.
                    files.remove(i);
                }
            }
            // For example, 3 paths already selected plus 4 new makes 7, which is more than 5. A
            // free user then keeps 2 new files and the other 2 go to overflowFiles.
            if (SelectedFiles.paths.size() + files.size() > maxPremiumFiles) {
                // Premium users skip this branch and are held only to maxTotalFiles below.
                if (!app.premium) {
                    Analytics.logValueEvent("Feature_Limit", "Max_Exceeded", files.size() + SelectedFiles.paths.size(), app);
                    ((ActivityBottomNav) requireActivity()).
                            showAlert(getString(R.string.attention), "You exceed free Limit of 5, please update to premium.");
                    limitExceeded = true;
                    trimExcessFiles(files, maxPremiumFiles);
                    return;
                }
            }

            // For example, 498 paths already selected plus 5 new makes 503, so 2 new files are
            // kept and 3 go to overflowFiles.
            if (SelectedFiles.paths.size() + files.size() > maxTotalFiles) {
                ((ActivityBottomNav) requireActivity()).
                        showAlert(getString(R.string.attention), getString(R.string.max_files));
                trimExcessFiles(files, maxTotalFiles);
                return;
            }

            // Within both limits, so every remaining path is added.
            addAndOpenFiles(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is granted, and in that case it also creates the
     * output folder.
     */
    public final Boolean checkStoragePermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            createAppFolder();
            return true;
        }
        return false;
    }

    public final void launchCamera() {
        // Each shot gets a fresh UUID name, so earlier captures in this private temp folder are
        // not overwritten; mkdir creates only this last level and just returns false when the
        // folder already exists.
        File directory = new File(requireContext().getFilesDir(), getString(R.string.temp_images_dir));
        directory.mkdir();
        File cameraImage = new File(directory, UUID.randomUUID() + ".jpg");
        // The camera app cannot write to a private file path, so the file is exposed as a content
        // URI through the FileProvider authority.
        cameraImageUri = FileProvider.getPathStrategy(requireContext(), "com.melviza.icon.provider").getUriForFile(cameraImage);
        cameraLauncher.launch(cameraImageUri);
        Log.e("check camera click", "click1");
    }

    /**
     * Records the output folder in app.saveLocation and makes sure it exists. From Android R on,
     * the path comes from PathUtils.createDownloadPath; before that it is an ImageConverter folder
     * at the root of external storage, whose getter is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public final void createAppFolder() {
        File saveFile;
        if (AndroidVersion.isAndroidROrLater()) {
            String name = PathUtils.createDownloadPath(requireContext());
            saveFile = new File(name);
            app.saveLocation = name;
        } else {
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageConverter/");
            app.saveLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageConverter/";
        }
        // mkdirs also creates any missing parents, and its result is not checked.
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
    }

    /**
     * Appends to the shared static list, so paths from earlier calls stay selected, then opens the
     * selected-files screen.
     */
    public final void addAndOpenFiles(ArrayList<String> files) {
        try {
            Log.e("TAG", "executeLoad: "+files );
            SelectedFiles.paths.addAll(files);
            startActivity(new Intent(requireContext(), ActivitySelectedFiles.class));
            // Cleared before onLimitExceeded is called, so a later batch that stays within the
            // limit does not trigger it again.
            if (limitExceeded) {
                limitExceeded = false;
                ((ActivityBottomNav) requireActivity()).onLimitExceeded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks MediaStore for several images through a chooser, and the picked items come back to the
     * callback registered with filePickerLauncher. The analytics event is logged only if the
     * launch did not throw.
     */
    public final void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            filePickerLauncher.launch(Intent.createChooser(intent, getResources().getString(R.string.photos)));
            Analytics.logLabelEvent("Browse", "Selected", "Gallery", app);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Results take the same path as openGallery, but the system content picker is used and any
     * MIME type is allowed.
     */
    public final void openNativePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            filePickerLauncher.launch(intent);
            Analytics.logLabelEvent("Browse", "Selected", "Native_Picker", app);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Moves the files beyond the limit into overflowFiles and opens the rest
    public final void trimExcessFiles(ArrayList<String> files, int limit) {
        try {
            // Cleared first so overflowFiles holds only what this call cuts.
            overflowFiles.clear();
            // SelectedFiles.paths does not change inside this loop, so the cut index stays fixed.
            // With limit 5, 3 existing paths and files [a,b,c,d], c and then d are moved, and a,b
            // are opened.
            while (files.size() > limit - SelectedFiles.paths.size()) {
                overflowFiles.add(files.get(limit - SelectedFiles.paths.size()));
                files.remove(limit - SelectedFiles.paths.size());
            }
            // Opens the kept files, while overflowFiles still holds the ones that were cut.
            addAndOpenFiles(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
