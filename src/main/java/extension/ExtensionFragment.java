/*
 * Shows two grids of image formats, popular and other, lets the user pick output formats, and
 * passes the pick to PreferenceFragment2 or a confirm dialog from the forward menu item.
 * onCreateView must run before onViewCreated, which fills the fresh FormatListAdapter state,
 * restores saved picks into the static SelectedFiles.items for premium users, and builds both
 * adapters. toggleFormat routes each selection change through state.updateSelection. Without
 * premium, picking a format while another is selected resets both grids and opens the premium
 * dialog. The fragment shares MainActivity.currentActivity and the static isDialogShowing flag,
 * which both touch blockers read to freeze the grids.
 */
package extension;

import common.ViewExtensions;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.ui.main.view.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import analytics.Analytics;

import formats.FormatListAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import adapter.OtherExtensionAdapter;
import adapter.PopularExtensionAdapter;

import preference.PreferenceFragment2;

import app.util.PrefsHelper;
import app.util.ScreenMetrics;
import app.util.SelectedFiles;

public class ExtensionFragment extends BaseFragment implements PopularExtensionAdapter.PopularExtensionListener,
        OtherExtensionAdapter.OtherExtensionListener {

    public ConstraintLayout rootLayout;
    /**
     * These stay null until onPrepareOptionsMenu finds them; updateMenuIcons swaps their icons
     * between the active and unpressed sets.
     */
    public MenuItem clearMenuItem, forwardMenuItem;


    public RecyclerView popularRecycler, otherRecycler;

    public PopularExtensionAdapter popularAdapter;
    public OtherExtensionAdapter otherAdapter;

    public FormatListAdapter state;

    /**
     * Set only in toggleFormat's premium-limit branch and null otherwise, which onDestroyView
     * checks.
     */
    public PopupWindow popupWindow;
    public ScreenMetrics screenSize;

    /**
     * The smaller of the screen's height and width, compared with screenSize.getDensityPixels() to
     * pick orientation, padding and column count.
     */
    public float smallestWidth;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
      menuInflater.inflate(R.menu.home_menu, menu);
   }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onViewCreated reads state and state.application, so both must be set here first; each
        // view creation gets a fresh FormatListAdapter.
        state = new FormatListAdapter();

        state.application = (ImageConverterApplication) getActivity().getApplication();

        // Inflating through a clone bound to R.style.AppTheme gives the layout that theme,
        // whatever the host's theme is.
        android.view.ContextThemeWrapper contextThemeWrapper = new android.view.ContextThemeWrapper(getActivity(), R.style.AppTheme);
        View view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_extension, container, false);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The premium and confirm popups both belong to MainActivity.currentActivity. They are
        // closed here so they do not stay up after the grids are gone.
        MainActivity.currentActivity.dismissPremiumPopup();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        PopupWindow confirmPopup = MainActivity.currentActivity.confirmPopup;
        if (confirmPopup != null && confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_clear_files) {
            MainActivity.currentActivity.dismissPremiumPopup();
            // Replaces both adapters' selection arrays with empty ones, refreshes both grids and
            // empties the shared list, so updateMenuIcons then shows the unpressed icons.
            popularAdapter.selectedItems = new SparseBooleanArray();
            popularAdapter.notifyDataSetChanged();
            otherAdapter.selectedItems = new SparseBooleanArray();
            otherAdapter.notifyDataSetChanged();
            SelectedFiles.items.clear();
            updateMenuIcons();
        } else if (itemId == R.id.action_forward) {
            MainActivity.currentActivity.dismissPremiumPopup();

            // With nothing selected, the forward item does nothing beyond the popup dismissal
            // above.
            if (SelectedFiles.items.size() > 0) {
                // Saves the picks before moving on so that PrefsHelper.getExtensions can return
                // them in a later onViewCreated.
                PrefsHelper.saveExtensions(SelectedFiles.items);
                ((MainActivity) getActivity()).returnToHomeOnBack = false;
                // Premium users go to the confirm dialog when PrefsHelper.validate returns true
                // for KEY_SKIP_PREFERENCE_MAIN. Every other case opens PreferenceFragment2 under
                // the tag b.
                if (state.application.premium) {
                    if (PrefsHelper.validate("KEY_SKIP_PREFERENCE_MAIN", Boolean.FALSE)) {
                        ((MainActivity) getActivity()).showConfirmDialog();
                    } else {
                        ViewExtensions.showFragment(getActivity(), new PreferenceFragment2(), "b");
                    }
                } else {
                    ViewExtensions.showFragment(getActivity(), new PreferenceFragment2(), "b");
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        clearMenuItem = menu.findItem(R.id.action_clear_files);
        forwardMenuItem = menu.findItem(R.id.action_forward);
        updateMenuIcons();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // drawerToggle can be null, so the indicator is enabled only when it exists.
        if (((MainActivity) getActivity()).drawerToggle != null) {
            ((MainActivity) getActivity()).drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Fresh checked arrays are needed before markCommonSelections and markOtherSelections fill
        // them and the adapters below take them.
        state.otherChecked = new SparseBooleanArray();
        state.commonChecked = new SparseBooleanArray();

        rootLayout = rootView.findViewById(R.id.mainExtensionConstraintCL);

        popularRecycler = rootView.findViewById(R.id.recyclerPopularExtensionRV);
        otherRecycler = rootView.findViewById(R.id.recyclerOtherExtensionRV);

        DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawerLayoutDL);
        TextView tvTitle = getActivity().findViewById(R.id.titleTextTV);
        ImageView backIV = getActivity().findViewById(R.id.backImageIV);
        AVLoadingIndicatorView progressBar = getActivity().findViewById(R.id.progressBarToolbar);

        progressBar.setVisibility(View.GONE);
        backIV.setVisibility(View.VISIBLE);
        backIV.setImageResource(R.drawable.ic_action_arrow_back);
        tvTitle.setText(getString(R.string.new_formats));

        Observable<Unit> backClicks = clicks(backIV);
        Disposable backClickObserver = backClicks.subscribe(view -> getActivity().onBackPressed());
        disposables.add(backClickObserver);

        screenSize = new ScreenMetrics(getActivity());
        smallestWidth = screenSize.height > screenSize.width ? screenSize.width : screenSize.height;

        // Example: a 1080 by 1920 screen gives smallestWidth 1080. If getDensityPixels() returned
        // 1200, then 1080 <= 1200 requests portrait with 15 px side padding and a 3-column other
        // grid. If it returned 900, the landscape branch gives 20 px padding and 4 columns.
        if (smallestWidth <= screenSize.getDensityPixels()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rootLayout.setPadding(15, 0, 15, 0);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rootLayout.setPadding(20, 0, 20, 0);
        }
        // The popular grid always has 3 columns. The second check below repeats the same
        // orientation request and only changes the other grid's column count.
        popularRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        if (smallestWidth <= screenSize.getDensityPixels()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            otherRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            otherRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }

        // Copies into lists: commonList feeds the popular grid, otherList the other grid.
        state.commonList = new ArrayList<String>(Arrays.asList(state.commonFormats));
        state.otherList = new ArrayList<String>(Arrays.asList(state.otherFormats));

        // The shared list is emptied on every view creation, and saved picks go back into it only
        // for premium users. markCommonSelections and markOtherSelections still run for everyone
        // whenever saved extensions exist.
        SelectedFiles.items.clear();
        if (PrefsHelper.getExtensions() != null) {
            if (state.application.premium) {
                SelectedFiles.items.addAll(PrefsHelper.getExtensions());
            }
            state.markCommonSelections();
            state.markOtherSelections();
        }

        // Each adapter is built from state's list and checked array for its grid, with this
        // fragment set as its listener.
        popularAdapter = new PopularExtensionAdapter(state.commonList, state.commonChecked);
        popularAdapter.listener = this;

        popularRecycler.setAdapter(popularAdapter);
        // The blockers go straight into the mOnItemTouchListeners field. While
        // MainActivity.isDialogShowing is true, they intercept touches on the grid.
        popularRecycler.mOnItemTouchListeners.add(new PopularTouchBlocker());

        otherAdapter = new OtherExtensionAdapter(state.otherList, state.otherChecked);
        otherAdapter.listener = this;
        otherRecycler.setAdapter(otherAdapter);
        otherRecycler.mOnItemTouchListeners.add(new OtherTouchBlocker());

        popularAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    public final void updateMenuIcons() {
        // This can run before onPrepareOptionsMenu has found the menu items; the catch keeps the
        // null fields from reaching the caller.
        try {
            // Any selection shows the active clear and forward icons; an empty list shows the
            // unpressed ones.
            if (SelectedFiles.items.size() > 0) {
                clearMenuItem.setIcon(R.drawable.ic_action_clear);
                forwardMenuItem.setIcon(R.drawable.ic_action_arrow_forward);
            } else {
                clearMenuItem.setIcon(R.drawable.ic_close_unpress);
                forwardMenuItem.setIcon(R.drawable.ic_forward_unpress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a selection change. position is the item in its grid, popularFlag says which grid,
     * and isChecked is passed on to state.updateSelection. Premium users always go straight to
     * updateSelection. Without premium, the change is applied directly when neither adapter's
     * selection array has entries. A change on an item already selected in its own grid resets
     * that grid and the shared list before updateSelection.
     */
    public final void toggleFormat(int position, boolean popularFlag, boolean isChecked) {

        if (!state.application.premium) {
            // size() counts every entry in the SparseBooleanArray, including keys stored as false.
            if (popularAdapter.selectedItems.size() <= 0
                    && otherAdapter.selectedItems.size() <= 0) {
                state.updateSelection(position, popularFlag, isChecked);
                updateMenuIcons();
            } else {
                Log.e("position", "-" + position);
                Log.e("popularFlag", "-" + popularFlag);
                if (popularFlag && popularAdapter.selectedItems.get(position)) {
                    popularAdapter.selectedItems = new SparseBooleanArray();
                    popularAdapter.notifyDataSetChanged();
                    SelectedFiles.items.clear();
                    state.updateSelection(position, popularFlag, isChecked);
                } else if (!popularFlag && otherAdapter.selectedItems.get(position)) {
                    otherAdapter.selectedItems = new SparseBooleanArray();
                    otherAdapter.notifyDataSetChanged();
                    SelectedFiles.items.clear();
                    state.updateSelection(position, popularFlag, isChecked);
                } else {
                    // Without premium only one format stays selected; picking another opens the premium dialog
                    popularAdapter.selectedItems = new SparseBooleanArray();
                    popularAdapter.notifyDataSetChanged();
                    otherAdapter.selectedItems = new SparseBooleanArray();
                    otherAdapter.notifyDataSetChanged();
                    SelectedFiles.items.clear();
                    state.updateSelection(position, popularFlag, isChecked);
                    // Example: with popular item 2 selected, picking other item 0 lands here. Both
                    // grids reset, item 0 is applied, and the event then records
                    // SelectedFiles.items.size() as it stands after updateSelection.
                    Analytics.logEvent("Feature_Limit", "Max_format_Loaded", SelectedFiles.items.size(), state.application);
                    // Kept so onDestroyView can dismiss it.
                    popupWindow = MainActivity.currentActivity.premiumPopup;
                    // Setting the flag before the dialog opens makes both touch blockers intercept
                    // grid touches at once.
                    MainActivity.isDialogShowing = true;
                    MainActivity.currentActivity.showGetPremiumDialog(getActivity());
                }
                updateMenuIcons();
            }
        } else {
            state.updateSelection(position, popularFlag, isChecked);
            updateMenuIcons();
        }
    }


}
