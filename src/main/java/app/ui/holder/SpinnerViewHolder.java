/*
 * Binds one drop-down row and reacts to its selections. The listener takes the selected label from
 * one of two string arrays. It then either opens a confirmation popup over the activity or saves
 * the new position straight away through PrefsHelper, and afterwards refreshes the fragment's
 * forward icon. It shares state with the fragment reached through the callback, which must be a
 * PreferenceFragment2: dropDownMain, dropDownPos, popupWindow, the adapter and its disposables.
 */
package app.ui.holder;

import app.ime.ActionRouter;
import common.ViewExtensions;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.preference.PreferenceAdapter;
import app.util.PrefsHelper;
import app.util.ScreenMetrics;
import app.util.SelectedFiles;
import com.melviza.icon.R;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import preference.DropDownSelectAction;
import preference.PreferenceFragment2;

public final class SpinnerViewHolder extends RecyclerView.ViewHolder {

    public final Spinner spinner;

    /**
     * Holds the label of the latest selection, including swallowed ones, and stays None until the
     * first event.
     */
    public String selectedItem = "None";

    public boolean skipNextSelection = false;

    public boolean useSecondaryItems = false;

    public final TextView titleView;

    public final TextView textView;

    public final ConstraintLayout container;

    public SpinnerViewHolder(View itemView, String[] items, String[] secondaryItems, PreferenceAdapter.SpinnerCallback callback) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleSpinnerTV);
        textView = itemView.findViewById(R.id.textSpinnerTV);
        spinner = itemView.findViewById(R.id.spinnerSV);
        container = itemView.findViewById(R.id.mainSpinnerConstraintCL);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With useSecondaryItems set, the label comes from items, otherwise from
                // secondaryItems; position must be a valid index into that array.
                boolean skipMode = useSecondaryItems;
                if (skipMode) {
                    if (position > 0) {
                        selectedItem = items[position];
                    } else {
                        selectedItem = items[position];
                    }

                } else {
                    selectedItem = secondaryItems[position];
                }
                // A set flag swallows exactly one selection event. selectedItem is still updated,
                // but nothing is saved and updateForwardIcon is skipped. The flag is then cleared, so
                // the next event goes through.
                if (skipNextSelection) {
                    skipNextSelection = false;
                    return;
                }
                String item = selectedItem;
                // The cast throws ClassCastException unless the callback passed to the constructor
                // is a PreferenceFragment2.
                PreferenceFragment2 fragment = (PreferenceFragment2) callback;
                if (skipMode) {
                    Log.e("flagSkip", "-" + skipMode);
                }
                // The popup path runs only when useSecondaryItems is set and an entry other than
                // the first is picked. It saves nothing itself but hands item and position to
                // DropDownSelectAction.
                if (skipMode && position > 0) {
                    // Ask for confirmation in a popup before applying the selection
                    fragment.dropDownMain = true;
                    // The activity window is set to ignore touches, and the flag stays until other
                    // code clears it.
                    fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    View dialogView = View.inflate(fragment.getActivity(), R.layout.layout_get_premium_dialog, null);
                    ScreenMetrics metrics = new ScreenMetrics(fragment.getActivity());
                    PreferenceAdapter adapter = fragment.adapter;
                    try {
                        // Any failure here, such as dropDownHolder being null, is ignored so the
                        // popup still opens.
                        adapter.dropDownHolder.spinner.setEnabled(false);
                        adapter.dropDownHolder.spinner.setClickable(false);
                    } catch (Throwable ignored) {
                    }
                    float minDimension = fragment.minDimension;
                    float tabletMinWidth = fragment.screenInfo.getDensityPixels();
                    float width = metrics.width;
                    // A minimum dimension at or below the density-pixel threshold gets a popup 90%
                    // of the screen width, and a larger one gets 35%, shifted right by offsetX.
                    // For a screen 1000 px wide that gives 900 px with offset 0, or 350 px with
                    // offset 300 / 2 = 150.
                    if (minDimension <= tabletMinWidth) {
                        fragment.popupWindow = new PopupWindow(dialogView, (int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    } else {
                        fragment.popupWindow = new PopupWindow(dialogView, (int) (width * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    }
                    // The int cast applies before the division, so the halving is integer
                    // division.
                    int offsetX = fragment.minDimension <= fragment.screenInfo.getDensityPixels() ? 0 : (int) (width * 0.3) / 2;
                    fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView dialogTitle = dialogView.findViewById(R.id.dialogTitleTV);
                    TextView dialogText = dialogView.findViewById(R.id.dialogTextTV);
                    TextView cancelButton = dialogView.findViewById(R.id.cancelDialogTV);
                    TextView upgradeButton = dialogView.findViewById(R.id.upgradeDialogTV);
                    dialogTitle.setText(fragment.getString(R.string.select) + " " + item);
                    dialogText.setText(fragment.getString(R.string.previously_discarded));
                    cancelButton.setText(fragment.getString(R.string.cancel_dialog));
                    upgradeButton.setText(fragment.getString(R.string.pref_proceed));
                    // Cancel clicks go to ActionRouter with code 14 and proceed clicks go to
                    // DropDownSelectAction. Both subscriptions join the fragment's
                    // CompositeDisposable, so disposing it ends them together.
                    Observable<Unit> cancelClicks = ViewExtensions.clicks(cancelButton);
                    ActionRouter cancelAction = new ActionRouter(14, fragment);
                    Disposable cancelObserver = cancelClicks.subscribe(cancelAction);
                    CompositeDisposable disposables = fragment.disposables;
                    disposables.add(cancelObserver);
                    Observable<Unit> upgradeClicks = ViewExtensions.clicks(upgradeButton);
                    DropDownSelectAction selectAction = new DropDownSelectAction(fragment, item, position);
                    Disposable upgradeObserver = upgradeClicks.subscribe(selectAction);
                    disposables.add(upgradeObserver);
                    FrameLayout contentFrame = fragment.getActivity().findViewById(R.id.content_frame);
                    // The popup is centered over content_frame and was created non-focusable.
                    fragment.popupWindow.showAtLocation(contentFrame, Gravity.CENTER, offsetX, 0);
                } else {
                    // If a popup choice was made earlier, the chosen formats are cleared and the
                    // empty list is saved before the new position is stored.
                    if (fragment.dropDownMain) {
                        SelectedFiles.items.clear();
                        PrefsHelper.saveExtensions(SelectedFiles.items);
                    }
                    // This branch runs for the first entry when useSecondaryItems is set and for
                    // every entry otherwise. The position is saved together with dropDownMain, and
                    // dropDownPos mirrors the saved position.
                    PrefsHelper.putIntPref(position, "KEY_DROP_DOWN_MAIN_POS");
                    PrefsHelper.putBooleanPref("KEY_DROP_DOWN_MAIN", fragment.dropDownMain);
                    fragment.dropDownPos = position;
                }
                // Runs after both branches but not after a swallowed event.
                fragment.updateForwardIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only logs, so selectedItem keeps its last value.
                Log.e("nothingSelected", "Nothing");
            }
        });
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the spinner still handles it
                // normally.
                return false;
            }
        });
    }
}
