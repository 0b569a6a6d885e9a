/*
 * Lists the files in the application's save location, minus names ending in .temp, through an
 * ImageListAdapter, and deletes one picked from the context menu after a yes/no dialog.
 * onContextItemSelected records the row in selectedPosition and its File in selectedFiles and
 * gives the positive button a ConfirmDeleteListener. deleteFiles removes paths ending in FIR
 * straight from disk and others through a MediaStore URI; when the resolver throws
 * SecurityException on Android Q or later, a system consent request goes out on deleteLauncher.
 * removeDeletedItem drops the row at selectedPosition from filePaths, the list onViewCreated also
 * hands to the adapter.
 */
package com.melviza.icon.ui.bottom_nav.converted;

import a8.ConfirmDeleteListener;
import a8.FileComparator;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.ActivitySelectFormats;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.viewbinding.ViewBindings;

import app.model.ConverterState;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import app.callback.CallbackDispatcher;

import managers.FileManager;

import w7.FragmentConvertedBinding;

import app.handlers.ConvertedItemActions;
import app.handlers.EmptyDialogClickListener;
import app.handlers.ImageDetailsSheet;
import app.handlers.ImageListAdapter;

public class ConvertedFragment extends Fragment implements ConvertedItemActions, ImageDetailsSheet.SheetHost {

    public ConverterState converterState;
    public FragmentConvertedBinding binding;
    /**
     * Absolute paths of the listed files; onViewCreated replaces it with a new list and points the
     * adapter's imagePaths at that same object, so later removals here change what the adapter
     * shows.
     */
    public ArrayList<String> filePaths = new ArrayList<>();

    /**
     * Rebuilt on each context menu pick to hold just the chosen row's file.
     */
    public final ArrayList<File> selectedFiles = new ArrayList<>();


    /**
     * URI of the most recent MediaStore delete attempt, overwritten for each non-FIR file and set
     * to null when none was found.
     */
    public Uri pendingUri;
    public FileManager fileManager;
    /**
     * Registered in onViewCreated; deleteFiles launches consent requests through it.
     */
    public ActivityResultLauncher deleteLauncher;
    public int lastIndex;
    /**
     * Stays -1 until a row is picked for deletion, by the context menu or by the details sheet's delete.
     * removeDeletedItem removes at this index.
     */
    public int selectedPosition = -1;
    public String photoDirectory = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_converted, container, false);
        // i tracks the id being checked so the throw names the missing view; divider and tvTitle
        // are required though the binding keeps neither.
        int i = R.id.divider;
        View divider = ViewBindings.findChildViewById(v, i);
        if (divider != null) {
            i = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(v, i);
            if (recyclerView != null) {
                i = R.id.tvNoItem;
                TextView tvNoItem = ViewBindings.findChildViewById(v, i);
                if (tvNoItem != null) {
                    i = R.id.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(v, i);
                    if (tvTitle != null) {
                        ConstraintLayout root = (ConstraintLayout) v;
                        binding = new FragmentConvertedBinding(root, recyclerView, tvNoItem);
                        return root;
                    }
                }
            }
        }
        String missingId = v.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here until the next onCreateView, so methods that touch views must
        // only run while the view exists.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh ConverterState and FileManager are built on each view creation, both sharing the
        // application object.
        converterState = new ConverterState();
        converterState.application = (ImageConverterApplication) requireActivity().getApplication();
        fileManager = new FileManager();
        fileManager.application = converterState.application;
        photoDirectory = converterState.application.saveLocation;
        // The adapter starts on the initial empty list and is repointed once the directory has
        // been read.
        binding.recyclerView.setAdapter(new ImageListAdapter(requireContext(), ConvertedFragment.this, filePaths));

        if(!photoDirectory.isEmpty()){
            try {
                filePaths = new ArrayList<>();
                File dir = new File(photoDirectory);
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty.
                File[] fileslist = dir.listFiles();
                if (fileslist != null && fileslist.length > 0) {

                    // Sorting is only done with at least two entries; the order comes from
                    // FileComparator.
                    if (fileslist != null && fileslist.length > 1) {
                        Arrays.sort(fileslist, new FileComparator());
                    }
                }

                if (fileslist != null) {
                    for (int i = 0; i < fileslist.length; i++) {
                        File file = fileslist[i];
                        // Files ending in .temp are left out of the list but still printed below.
                        if (!(file.getName().endsWith(".temp"))) {
                            filePaths.add(file.getAbsolutePath());
                        }
                        // Logs each entry's name and last-modified date to standard output.
                        System.out.printf("File: %s - " + new Date(file.lastModified()) + "\n", file.getName());
                    }
                }
                ((ImageListAdapter) binding.recyclerView.getAdapter()).imagePaths = filePaths;
                ((ImageListAdapter) binding.recyclerView.getAdapter()).notifyDataSetChanged();
                if (filePaths.isEmpty()) {
                    binding.tvNoItem.setVisibility(View.VISIBLE);
                } else {
                    binding.tvNoItem.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ActivityResultContracts.StartIntentSenderForResult deleteRequestContract = new ActivityResultContracts.StartIntentSenderForResult();
        // Results of consent requests launched by deleteFiles come back to the dispatcher built
        // with code 8 and this fragment, not to deleteFiles.
        deleteLauncher = registerForActivityResult(deleteRequestContract, new CallbackDispatcher(8, this));

    }

    /**
     * Works through selection in order; a failing FIR delete throws and leaves the rest untouched,
     * while other files go through MediaStore one by one.
     */
    public final void deleteFiles(ArrayList<File> selection) throws FileNotFoundException {
        for (int i = 0; i < selection.size(); i++) {
            // Paths ending in FIR are removed directly from disk and never reach
            // removeDeletedItem, so their row stays in filePaths.
            if (selection.get(i).getAbsolutePath().endsWith("FIR")) {
                if (!selection.get(i).delete()) {
                    throw new FileNotFoundException("Failed to delete file: " + selection);
                }
            } else {
                Uri uri = null;
                String selectedImagePath = selection.get(i).getAbsolutePath();

                // Finds the MediaStore row whose DATA column equals the file's absolute path,
                // asking only for its _ID.
                Cursor cursor = requireContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{selectedImagePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    if(idIndex >= 0){
                        int id = cursor.getInt(idIndex);
                        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // For example, _ID 42 yields EXTERNAL_CONTENT_URI with /42 appended.
                        uri = Uri.withAppendedPath(contentUri, "" + id);
                    }
                } else {
                    // Files unknown to MediaStore get an entry first so they can be deleted through the resolver.
                    if (selection.get(i).exists()) {
                        // The new entry carries the file's name, a fixed image/jpeg type and a
                        // DCIM folder named by a random UUID, so repeated inserts never share a
                        // folder; IS_PENDING is 1 on insert and cleared to 0 right after.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = requireContext().getContentResolver();
                            Uri imagesCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                            ContentValues imageDetails = new ContentValues();
                            imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, selection.get(i).getName());
                            imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + UUID.randomUUID().toString());
                            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 1);
                            uri = resolver.insert(imagesCollection, imageDetails);

                            imageDetails.clear();
                            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0);
                            if (uri != null) resolver.update(uri, imageDetails, null, null);
                            // From Android Q that entry is a new file of its own, not this one, so
                            // this file is deleted here and the entry through the resolver below.
                            selection.get(i).delete();
                        } else {
                            // Before Android Q the new row's DATA column names the existing file's
                            // path.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, selectedImagePath);
                            uri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                }
                if (cursor != null) cursor.close();

                // With several non-FIR files only the last one's URI remains here.
                pendingUri = uri;

                ContentResolver resolver = requireContext().getContentResolver();
                // No URI when the file is neither known to MediaStore nor on disk, or the insert failed.
                if (resolver == null || uri == null) {
                    Toast.makeText(requireContext(), "Photo couldn't be deleted", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Each successful delete removes the row at selectedPosition, not a row
                        // found by path, so it matches the file only while the selection is the
                        // single file set by onContextItemSelected.
                        int numRowsDeleted = resolver.delete(uri, null, null);
                        if (numRowsDeleted > 0){
                            removeDeletedItem();
                        }
                    } catch (SecurityException e) {
                        PendingIntent pi = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ArrayList<Uri> uriList = new ArrayList<>();
                            uriList.add(uri);
                            pi = MediaStore.createDeleteRequest(resolver, uriList);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                            RecoverableSecurityException rse = (RecoverableSecurityException) e;
                            pi = rse.getUserAction().getActionIntent();
                        }

                        if (pi != null) {
                            IntentSender pis = pi.getIntentSender();
                            // No fill-in intent and zero flag mask and values; launching hands the
                            // outcome to deleteLauncher's callback, so the list is not updated
                            // here.
                            IntentSenderRequest result = new IntentSenderRequest(pis, null, 0, 0);
                            deleteLauncher.launch(result);
                        }
                    }
                }
            }
        }
        // The empty-state text is refreshed even if nothing was deleted; a thrown
        // FileNotFoundException skips this.
        if (filePaths.isEmpty()) {
            binding.tvNoItem.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoItem.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: selectedPosition is a valid index into filePaths; the -1 default makes
     * ArrayList.remove throw IndexOutOfBoundsException.
     */
    public final void removeDeletedItem() {
        Toast.makeText(requireContext(), "Photo deleted successfully", Toast.LENGTH_SHORT).show();
        filePaths.remove(selectedPosition);
        ImageListAdapter imageListAdapter = (ImageListAdapter) binding.recyclerView.getAdapter();
        if (filePaths.isEmpty()) {
            binding.tvNoItem.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoItem.setVisibility(View.GONE);
        }
        imageListAdapter.notifyDataSetChanged();
    }

    public final void openFormatSelector() {
        Intent selectFormats = new Intent(requireContext(), ActivitySelectFormats.class);
        // The format picker opens with FROM_ALREADY_CONVERTED set to true.
        selectFormats.putExtra("FROM_ALREADY_CONVERTED", true);
        startActivity(selectFormats);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        Log.e("TAG", "onContextItemSelected: "+ item.getGroupId());
        // The menu item's group id is used as the row index, e.g. group id 2 selects
        // filePaths.get(2).
        int id = item.getGroupId();
        selectedFiles.clear();
        // With no files listed no dialog appears, though the event is still consumed.
        if (filePaths.size() > 0) {
            final String title = getString(R.string.delete_title);
            final String no = getString(R.string.no);
            final String yes = getString(R.string.yes);
            // Work out which files to delete.

            selectedFiles.clear();
            // Set before the dialog opens so a later removeDeletedItem drops this row.
            selectedPosition = id;

            selectedFiles.add(new File(filePaths.get(id)));

            String files = getString(R.string.delete_text_all);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
            // Title, message and negative button are written straight into the builder's
            // AlertParams, the fields setTitle, setMessage and setNegativeButton fill.
            builder.P.mTitle = title;
            builder.P.mMessage = files;
            builder.setPositiveButton(yes, new ConfirmDeleteListener(this, id));
            EmptyDialogClickListener cancelListener = new EmptyDialogClickListener();

            builder.P.mNegativeButtonText = no;
            builder.P.mNegativeButtonListener = cancelListener;

            builder.show();
        }
        return true;
    }
}
