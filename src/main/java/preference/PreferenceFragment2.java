/*
 * Shows a one-column list of preference rows built from a string array, with a forward action and
 * a restore action in the toolbar. onViewCreated wires the back button, picks orientation and
 * padding from the screen size, and builds a PreferenceAdapter that calls back into this fragment.
 * onPrepareOptionsMenu captures the forward item, whose icon updateForwardIcon later switches
 * based on the shared SelectedFiles list. Restore rewrites stored preferences to fixed values and
 * makes the adapter redraw with defaults. Popups held by the fragment or by its MainActivity are
 * dismissed when the view is torn down.
 */
package preference;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.main.view.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import app.preference.PreferenceAdapter;
import base.BaseFragment;
import model.PreferenceModel;
import app.util.PrefsHelper;
import app.util.ScreenMetrics;
import app.util.SelectedFiles;

/**
 * onViewCreated registers this fragment as the adapter's switch, spinner and toggle callback.
 */
public class PreferenceFragment2 extends BaseFragment implements PreferenceAdapter.SwitchCallback, PreferenceAdapter.SpinnerCallback, PreferenceAdapter.ToggleCallback {

    /**
     * DropDownSelectAction keeps this in step with the stored drop-down position, and restore
     * writes it back.
     */
    public int dropDownPos = 0;
    public RecyclerView recyclerView;
    public PreferenceAdapter adapter;
    public boolean dropDownMain = false;
    public MainActivity mainActivity;
    /**
     * The smaller of the screen width and height, compared against getDensityPixels() to choose
     * the orientation.
     */
    public float minDimension;
    public ScreenMetrics screenInfo;
    public PreferenceModel preferenceModel;
    /**
     * Null until onPrepareOptionsMenu runs; updateForwardIcon catches the exception this causes if
     * it is called earlier.
     */
    public MenuItem forwardItem;
    /**
     * DropDownSelectAction and onDestroyView dismiss it only while it is showing.
     */
    public PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this, Android does not call onCreateOptionsMenu or onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Preferences menu
        menuInflater.inflate(R.menu.preference_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        preferenceModel = new PreferenceModel();
        // The cast lets refreshPreferences read the premium flag, and the adapter receives the
        // same object.
        preferenceModel.application = (ImageConverterApplication) getActivity().getApplication();
        // Create a different context
        return inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme)).inflate(R.layout.fragment_preference, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView", "onDestroyView");
        // The host is cast to MainActivity, and each popup is null-checked before isShowing is
        // called.
        PopupWindow premiumWindow = ((MainActivity) getActivity()).premiumPopup;
        if (premiumWindow != null && premiumWindow.isShowing()) {
            premiumWindow.dismiss();
        }
        PopupWindow confirmWindow = ((MainActivity) getActivity()).confirmPopup;
        if (confirmWindow != null && confirmWindow.isShowing()) {
            confirmWindow.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_forward) {
            // With nothing selected, the forward action does nothing, which matches the unpressed
            // icon that updateForwardIcon shows.
            if (SelectedFiles.items.size() > 0) {
                ((MainActivity) getActivity()).showConfirmDialog();
            }
        } else if (itemId == R.id.action_restore) {
            // Restore the default preferences
            Boolean defaultValue = Boolean.FALSE;
            // Only when validate returns true for KEY_DROP_DOWN_MAIN is the selection cleared and
            // saved empty.
            if (PrefsHelper.validate("KEY_DROP_DOWN_MAIN", defaultValue)) {
                SelectedFiles.items.clear();
                PrefsHelper.saveExtensions(SelectedFiles.items);
            }
            // Photo saving keeps whatever validate returns, while the offline and skip flags are
            // forced to false.
            PrefsHelper.putBooleanPref("KEY_SAVE_PHOTO_MAIN", PrefsHelper.validate("KEY_SAVE_PHOTO_MAIN", defaultValue));
            PrefsHelper.putBooleanPref("KEY_OFFLINE_MAIN", false);
            PrefsHelper.putBooleanPref("KEY_SKIP_PREFERENCE_MAIN", false);
            // The current dropDownPos is stored rather than a fixed value, so the last chosen
            // position survives a restore.
            PrefsHelper.putIntPref(dropDownPos, "KEY_DROP_DOWN_MAIN_POS");
            // Resize and compression are reset to the fixed values 100 and 50.
            PrefsHelper.putIntPref(100, "KEY_RESIZE_MAIN");
            PrefsHelper.putIntPref(50, "KEY_COMPRESSION_MAIN");
            // Runs after the possible clear, so the icon reflects an emptied selection.
            updateForwardIcon();
            // The flag is set before adapter.notifyDataSetChanged() runs.
            adapter.useDefaults = true;
            adapter.notifyDataSetChanged();
        }
        // Both handled items still fall through to the superclass, so the result is whatever it
        // returns.
        return super.onOptionsItemSelected(menuItem);
    }




    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item comes from the menu inflated in onCreateOptionsMenu, and its icon is set at
        // once from the current selection.
        forwardItem = menu.findItem(R.id.action_forward);
        updateForwardIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the preferences entry in the host's drawer on every resume; drawerToggle is
        // null-checked before use.
        NavigationView navigationView = ((MainActivity) getActivity()).findViewById(R.id.navigationViewNV);
        navigationView.setCheckedItem(R.id.drawer_preferences);
        if (((MainActivity) getActivity()).drawerToggle != null) {
            ((MainActivity) getActivity()).drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.recyclePreferenceRV);

        TextView titleTV = getActivity().findViewById(R.id.titleTextTV);
        ImageView backImageIV = getActivity().findViewById(R.id.backImageIV);
        AVLoadingIndicatorView avLoadingIndicatorView = getActivity().findViewById(R.id.progressBarToolbar);


        avLoadingIndicatorView.setVisibility(View.GONE);
        // Set back arrow
        backImageIV.setVisibility(View.VISIBLE);
        backImageIV.setImageResource(R.drawable.ic_action_arrow_back);
        titleTV.setText(getString(R.string.preferences));

        // The subscription goes into disposables, so it is released together with the fragment's
        // other subscriptions.
        Disposable backClickObserver = clicks(backImageIV).subscribe(o -> getActivity().onBackPressed());
        disposables.add(backClickObserver);

        // Set the screen positioning
        screenInfo = new ScreenMetrics(getActivity());
        // For a 1080 by 2340 screen, minDimension is 1080. Landscape with 40-pixel side padding is
        // chosen only when this exceeds getDensityPixels().
        minDimension = (screenInfo.width > screenInfo.height) ? screenInfo.height : screenInfo.width;
        // Adjust grid padding
        if (minDimension > screenInfo.getDensityPixels()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            recyclerView.setPadding(40, 0, 40, 0);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // Recycle layout
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // Create adapter and assign it
        String[] preferenceString = getResources().getStringArray(R.array.array_preference);
        // Copied into an ArrayList, which, unlike the fixed-size list that Arrays.asList returns,
        // can grow or shrink.
        preferenceModel.preferences = new ArrayList<>(Arrays.asList(preferenceString));
        adapter = new PreferenceAdapter(getActivity(), preferenceModel.preferences, preferenceModel.application);
        adapter.switchCallback = this;
        adapter.toggleCallback = this;
        adapter.spinnerCallback = this;
        recyclerView.setAdapter(adapter);
        // Stored only after the adapter is attached; the other methods cast getActivity() directly
        // instead.
        mainActivity = (MainActivity) getActivity();
    }

    //___________________________________
    // >>>> utility <<<<


    public final void updateForwardIcon() {
        // Any exception, including one from forwardItem still being null, is printed and
        // swallowed, so callers such as DropDownSelectAction never fail here.
        try {
            if (SelectedFiles.items.size() > 0) {
                    forwardItem.setIcon(R.drawable.ic_action_arrow_forward);
            } else {
                    forwardItem.setIcon(R.drawable.ic_forward_unpress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshPreferences(boolean skipEnabled) {
        // Non-premium users see the premium dialog, but the drop-down update below runs either
        // way.
        if (!preferenceModel.application.premium)
            ((MainActivity) getActivity()).showGetPremiumDialog(getActivity());
        Log.e("Check", "Skip");
        // Set before updateDropDown, so that call sees the new value.
        adapter.dropDownEnabled = skipEnabled;
        adapter.updateDropDown();
    }
}
