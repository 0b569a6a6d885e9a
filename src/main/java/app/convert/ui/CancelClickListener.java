package app.convert.ui;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import io.reactivex.functions.Consumer;

/**
 * The result popup's left button: closes the popup; labelled View, it opens the converted files
 * (the Converted tab), labelled Cancel it only closes.
 */
public final class CancelClickListener implements Consumer<Object> {
    public final ConvertingFragment fragment;
    public final TextView button;

    public CancelClickListener(ConvertingFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void accept(Object unused) {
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
