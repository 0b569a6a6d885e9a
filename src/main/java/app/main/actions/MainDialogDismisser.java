package app.main.actions;

import android.view.WindowManager;

import com.melviza.icon.ui.main.view.MainActivity;

import io.reactivex.functions.Consumer;

public final class MainDialogDismisser implements Consumer<Object> {

	/** 0 dismisses the premium dialog, any other value the convert dialog. */
	public final int kind;

	public final MainActivity activity;

	public MainDialogDismisser(MainActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void accept(Object unused) {
		switch (kind) {
			case 0: // Premium version dialog
				MainActivity act = activity;
				// isDialogShowing is reset before the isShowing check, so it becomes false even
				// when the premium dialog was already closed.
				MainActivity.isDialogShowing = false;
				if (act.premiumPopup.isShowing()) {
					act.premiumPopup.dismiss();
					// Clearing FLAG_NOT_TOUCHABLE lets the window take touches again.
					act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				break;
			default: // Convert dialog
				if (activity.confirmPopup.isShowing()) {
					activity.confirmPopup.dismiss();
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				break;
		}
	}
}
