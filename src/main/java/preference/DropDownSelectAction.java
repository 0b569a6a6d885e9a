/*
 * Applies one drop-down choice. It closes the fragment's popup if shown, re-enables the adapter's
 * spinner and makes the chosen format the only selected entry. It then saves that entry with its
 * position and the fragment's dropDownMain flag, and refreshes the forward icon. format and
 * position are fixed at construction, so each instance always applies the same choice.
 */
package preference;

import android.view.WindowManager;

import app.preference.PreferenceAdapter;

import app.util.PrefsHelper;
import app.util.SelectedFiles;

import io.reactivex.functions.Consumer;

public final class DropDownSelectAction implements Consumer<Object> {
  public final PreferenceFragment2 fragment;
  public final String format;
  public final int position;

  public DropDownSelectAction(PreferenceFragment2 fragment, String format, int position) {
    this.fragment = fragment;
    this.format = format;
    this.position = position;
  }

  @Override public void accept(Object o) {
    if (fragment.popupWindow.isShowing()) {
      fragment.popupWindow.dismiss();
      // FLAG_NOT_TOUCHABLE is cleared only when the popup was showing, which restores touch input
      // to the activity window.
      fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    PreferenceAdapter adapter = fragment.adapter;
    adapter.dropDownHolder.spinner.setEnabled(true);
    adapter.dropDownHolder.spinner.setClickable(true);
    // The selection becomes exactly this one format, and earlier entries are dropped before the
    // list is saved.
    SelectedFiles.items.clear();
    SelectedFiles.items.add(format);
    PrefsHelper.saveExtensions(SelectedFiles.items);
    PrefsHelper.putIntPref(position, "KEY_DROP_DOWN_MAIN_POS");
    PrefsHelper.putBooleanPref("KEY_DROP_DOWN_MAIN", fragment.dropDownMain);
    fragment.dropDownPos = position;
    fragment.updateForwardIcon();
  }
}
