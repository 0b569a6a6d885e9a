/*
 * OK-button click handler that closes a popup and restarts the activity it belongs to.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melviza.icon.ui.main.view.MainActivity;

public final class RecreateActivityListener implements View.OnClickListener {

    public final PopupWindow popupWindow;
    public final Activity activity;

    /**
     * Only a MainActivity is accepted, though it is kept as a plain Activity.
     */
    public RecreateActivityListener(PopupWindow popupWindow, MainActivity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the popup shows; clearing FLAG_NOT_TOUCHABLE re-enables the touches that
        // were blocked while the popup was up.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            activity.recreate();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
