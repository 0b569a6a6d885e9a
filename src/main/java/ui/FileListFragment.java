/*
 * Shows the shared SelectedFiles.files list on the drawer's home screen and lets the user add to
 * it or move on. Adding starts at the menu item or at the empty hint, both of which open
 * showPermissionDialog. A permission result with one of four accepted request codes and a first
 * grant calls onPermissionGranted, which opens the system picker. onActivityResult adds each new
 * path, and refreshFiles copies the shared list into the adapter and updates the empty hint and
 * the forward icon. The adapter exists only after onViewCreated, and forwardItem only after the
 * menu is prepared, which is why refreshFiles checks both.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melviza.icon.R;
import com.melviza.icon.ui.main.view.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import adapters.FileListAdapter;
import app.util.PathUtils;
import app.util.ScreenMetrics;
import app.util.SelectedFiles;
import base.BaseFragment;
import common.ViewExtensions;
import extension.ExtensionFragment;
import app.ime.ActionRouter;
import app.callback.CallbackDispatcher;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * The drawer screen's home: the selected files (SelectedFiles.files) in a swipe menu list whose
 * rows delete on a swipe, adding files from the system picker after the storage permission, and
 * forward to the format screen.
 */
public class FileListFragment extends BaseFragment {
    /**
     * onActivityResult acts only on this request code; results for any other code go to the
     * superclass.
     */
    public static final int PICK_FILES = 105;

    public SwipeMenuListView listView;
    public TextView emptyView;
    public FileListAdapter fileAdapter;
    public SwipeMenuItem swipeItem;
    /** The shorter screen side; at or above screenMetrics' threshold rows get the phone width. */
    public float minDimension;
    public ScreenMetrics screenMetrics;
    public Dialog permissionDialog;
    public MenuItem forwardItem;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.file_list_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title, back arrow and progress bar belong to the activity's toolbar, so they are
        // looked up through the activity and not through this fragment's view.
        TextView titleTV = getActivity().findViewById(R.id.titleTextTV);
        ImageView backIV = getActivity().findViewById(R.id.backImageIV);
        AVLoadingIndicatorView progressBar = getActivity().findViewById(R.id.progressBarToolbar);
        titleTV.setText(getString(R.string.app_name));
        backIV.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        screenMetrics = new ScreenMetrics(getActivity());
        // For example, a 1080x1920 screen gives 1080.
        minDimension = Math.min(screenMetrics.width, screenMetrics.height);
        listView = view.findViewById(R.id.fileListSLV);
        emptyView = view.findViewById(R.id.emptyFilesTV);
        // The adapter gets a copy of the list, so a change to SelectedFiles.files shows only after
        // refreshFiles refills it.
        fileAdapter = new FileListAdapter(getActivity(), new ArrayList<>(SelectedFiles.files));
        listView.setMenuCreator(new FileListMenuCreator(this));
        listView.setOnMenuItemClickListener(new FileDeleteListener(this));
        listView.setAdapter(fileAdapter);
        // Tapping the empty hint opens the same dialog as the add menu item.
        disposables.add(clicks(emptyView).subscribe(o -> showPermissionDialog()));
        refreshFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        // drawerToggle can be null, so the indicator is only enabled when a toggle exists.
        if (activity.drawerToggle != null) {
            activity.drawerToggle.setDrawerIndicatorEnabled(true);
        }
        activity.navigationView.setCheckedItem(R.id.drawer_home);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item is kept so refreshFiles can change its icon later, and the refresh below sets
        // the icon right away.
        forwardItem = menu.findItem(R.id.action_forward);
        refreshFiles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_add_files) {
            showPermissionDialog();
        } else if (menuItem.getItemId() == R.id.action_forward && !SelectedFiles.files.isEmpty()) {
            // With no files selected, forward does nothing, so the format screen never opens on an
            // empty list.
            ViewExtensions.showFragment(getActivity(), new ExtensionFragment(), "b");
        }
        // The superclass result is returned even when this method has handled the item.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing when the view is destroyed is dismissed, so it does not outlive
        // the view that opened it.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /** Asks where to add images from; each choice checks the storage permission first. */
    public final void showPermissionDialog() {
        // Each call builds a new dialog, and the field keeps only the latest one, which is the one
        // onDestroyView dismisses.
        permissionDialog = new Dialog(getActivity());
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.dialog_add_files);
        disposables.add(clicks(permissionDialog.findViewById(R.id.albumTV)).subscribe(new CallbackDispatcher(0, this)));
        disposables.add(clicks(permissionDialog.findViewById(R.id.filesTV)).subscribe(new ActionRouter(13, this)));
        permissionDialog.show();
    }

    public final boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void askPermissions(int requestCode, String[] permissions) {
        // The request runs asynchronously; the answer comes back to onRequestPermissionsResult
        // with this requestCode.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Four request codes all lead to the picker; a denial, or an empty results array from a
        // cancelled request, does nothing.
        if (requestCode == 104 || requestCode == 1131 || requestCode == 106 || requestCode == 1132) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Opens the system picker for one or more images. */
    public final void onPermissionGranted() {
        // GET_CONTENT with the openable category offers only content that can be opened as a
        // stream, and EXTRA_ALLOW_MULTIPLE lets the user pick several images at once.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.add_files)), PICK_FILES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FILES) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled pick or a missing intent leaves the list unchanged and skips the refresh.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ClipData clipData = data.getClipData();
        // A multiple pick arrives as ClipData, for example three items for three images; a single
        // pick may come only through getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addFile(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addFile(data.getData());
        }
        refreshFiles();
    }

    private void addFile(Uri uri) {
        // A URI that cannot be turned into a path yields null and is skipped, and a path already
        // in the list is not added again, so picking the same image twice adds it once.
        String path = PathUtils.getRealPath(getActivity(), uri);
        if (path != null && !SelectedFiles.files.contains(path)) {
            SelectedFiles.files.add(path);
        }
    }

    /** Shows the list (or the empty hint) and enables forward while files are selected. */
    public final void refreshFiles() {
        // Before onViewCreated there is no adapter and no empty view, so an early call, such as
        // one from onPrepareOptionsMenu, does nothing.
        if (fileAdapter == null) {
            return;
        }
        // Clearing and then adding again makes the adapter's list mirror the shared list,
        // including any removals.
        fileAdapter.fileList.clear();
        fileAdapter.fileList.addAll(SelectedFiles.files);
        fileAdapter.notifyDataSetChanged();
        boolean empty = SelectedFiles.files.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (forwardItem != null) {
            // The dimmed icon marks forward as having no effect while the list is empty.
            forwardItem.setIcon(empty ? R.drawable.ic_forward_unpress : R.drawable.ic_action_arrow_forward);
        }
    }
}
