/*
 * Runs one of two actions when the consumer fires. Kind 0 closes the premium popup, then either
 * passes parameters built from the activity's pendingCallback to the billing client's M method or,
 * when there is no callback, shows an error dialog. Other kinds close the convert popup and open a
 * ConvertingFragment built from the selected files and saved settings.
 */
package app.main.actions;

import a2.e_2;
import a2.f_2;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.convert.ui.ConvertingFragment;
import app.util.PrefsHelper;
import app.util.SelectedFiles;

import common.ViewExtensions;

import com.google.common.collect.ImmutableList;
import com.melviza.icon.ui.main.view.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MainActionHandler implements Consumer<Object> {

	/** 0 starts the premium purchase, any other value starts converting the selected files. */
	public final int kind;

	public final MainActivity activity;

	public MainActionHandler(MainActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void accept(Object unused) {
		switch (kind) {
			case 0: // premium version
				MainActivity act = activity;
				// The static flag is cleared even when the popup was already closed.
				MainActivity.isDialogShowing = false;
				if (act.premiumPopup.isShowing()) {
					act.premiumPopup.dismiss();
					// Clearing FLAG_NOT_TOUCHABLE makes the window touchable again.
					act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				f_2 callback = act.pendingCallback;
				if (callback != null) {
					e_2.b_2.a_2 builder = new e_2.b_2.a_2();
					builder.a = callback;
					if (callback.a() != null) {
						builder.b = callback.a().a;
					}
					// Both checks sit outside the try below, so a missing value propagates out of
					// accept as NullPointerException; builder.b stays null whenever callback.a()
					// returns null.
					if (builder.a == null) {
						throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
					}
					if (builder.b == null) {
						throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
					}
					ImmutableList paramsList = ImmutableList.of(new e_2.b_2(builder));
					// Failures while building the parameters or calling the client are only
					// printed; the user sees no message.
					try {
						e_2.a_2 flowBuilder = new e_2.a_2();
						flowBuilder.a = new ArrayList(paramsList);
						e_2 flowParams = flowBuilder.a();
						act.billingClient.M(MainActivity.currentActivity, flowParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(act);
					AlertController.AlertParams p = alertBuilder.P;
					p.mTitle = "Error!";
					alertBuilder.setPositiveButton("Ok", null);
					p.mMessage = "Please check you internet and restart the app.";
					alertBuilder.show();
				}
				break;
			default: // "convert selected files" was clicked
				if (activity.confirmPopup.isShowing()) {
					activity.confirmPopup.dismiss();
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				// The shared static file list goes into the bundle as is, together with the
				// extensions from PrefsHelper.
				ArrayList<String> filesList = SelectedFiles.files;
				ArrayList<String> extList = PrefsHelper.getExtensions();
				ConvertingFragment f = new ConvertingFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("File_list", filesList);
				bundle.putSerializable("Selected_formats", extList);
				bundle.putInt("resize", PrefsHelper.getIntPref(0, "KEY_RESIZE_MAIN"));
				bundle.putInt("compression", PrefsHelper.getIntPref(0, "KEY_COMPRESSION_MAIN"));
				// online is the inverse of the KEY_OFFLINE_MAIN check: a true result from validate
				// gives false.
				if (PrefsHelper.validate("KEY_OFFLINE_MAIN", Boolean.FALSE)) {
					bundle.putBoolean("online", false);
				} else {
					bundle.putBoolean("online", true);
				}
				f.setArguments(bundle);
				// The fragment is shown on the static currentActivity under tag "b", not
				// necessarily on the activity held here.
				ViewExtensions.showFragment(MainActivity.currentActivity, f, "b");
				break;
		}
	}
}
