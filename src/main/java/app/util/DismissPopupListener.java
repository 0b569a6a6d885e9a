/*
 * Click handler for a popup's OK button that dismisses the popup and lets its activity take
 * touches again.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

public final class DismissPopupListener implements View.OnClickListener {

    public final PopupWindow popupWindow;
    public final Activity activity;

    public DismissPopupListener(PopupWindow popupWindow, FragmentActivity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing if the popup is already gone; otherwise it also clears the
        // FLAG_NOT_TOUCHABLE that createAlertDialog set on the window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
