package app.convert.ui;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import i9.b_2;

/**
 * The result popup's left button: closes the popup; labelled View, it opens the converted files
 * (the Converted tab), labelled Cancel it only closes.
 */
public final class CancelClickListener implements b_2 {
    public final ConvertingFragment fragment;
    public final TextView button;

    public CancelClickListener(ConvertingFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void a(Object unused) {
        if (fragment.resultPopup != null && fragment.resultPopup.isShowing()) {
            fragment.resultPopup.dismiss();
        }
        // Touches were blocked while the popup was up.
        fragment.hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (button.getText().toString().equals(fragment.hostActivity.getString(R.string.view))) {
            Intent converted = new Intent(fragment.hostActivity, ActivityBottomNav.class);
            converted.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            converted.putExtra("MOVE_TO_CONVERTED", true);
            fragment.hostActivity.startActivity(converted);
        }
    }
}
