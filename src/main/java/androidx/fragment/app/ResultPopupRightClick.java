package androidx.fragment.app;

import android.view.WindowManager;
import android.widget.TextView;

import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import java.util.ArrayList;

import app.convert.ui.ConvertingFragment;
import io.reactivex.functions.Consumer;

/**
 * The converting screen's result popup, right button: closes the popup; labelled Retry, it
 * converts this run's failed files again, online; labelled OK, it goes back (to the file list
 * after a full success).
 */
public final class ResultPopupRightClick implements Consumer<Object> {
    public final ConvertingFragment fragment;
    public final TextView button;

    public ResultPopupRightClick(ConvertingFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void accept(Object unused) {
        ConvertingFragment f = fragment;
        if (f.resultPopup != null && f.resultPopup.isShowing()) {
            f.resultPopup.dismiss();
        }
        // Touches were blocked while the popup was up.
        f.hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (button.getText().toString().equals(f.hostActivity.getString(R.string.retry))) {
            ArrayList<String> failed = ConvertService.removeDuplicates(f.retryList);
            f.resultShown = false;
            f.homeEnabled = false;
            f.convertingText.setText("");
            f.progressBar.setProgress(0);
            f.convertService.startConversion(failed, (ArrayList<String>) f.mArguments.getSerializable("Selected_formats"),
                    (double) f.mArguments.getInt("resize"), Boolean.TRUE, (double) f.mArguments.getInt("compression"));
        } else {
            f.popToRootIfNeeded();
        }
    }
}
