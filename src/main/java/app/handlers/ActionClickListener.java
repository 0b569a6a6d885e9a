/*
 * Runs one of three actions, chosen by the integer code given at construction, with the target
 * cast to the type that code expects. Code 0 finishes the ActivityPremiumSuccessful target. Code 1
 * asks the user to confirm deleting the file shown in an ImageDetailsSheet. Any other code opens a
 * fixed privacy-policy https address with ACTION_VIEW and logs an analytics event. A target whose
 * type doesn't match its code fails with ClassCastException at click time, not at construction.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityPremiumSuccessful;
import com.melviza.icon.ui.bottom_nav.preference.PreferenceFragment;

import analytics.Analytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch below; ImageDetailsSheet passes 1 for its delete button.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                Activity activity = (ActivityPremiumSuccessful) target;
                activity.finish();
                break;
            case 1:
                ImageDetailsSheet sheet = (ImageDetailsSheet) target;
                String deleteTitle = sheet.getString(R.string.delete_title);
                String no = sheet.getString(R.string.no);
                String yes = sheet.getString(R.string.yes);
                String delText = sheet.getString(R.string.delete_text_all);

                // requireContext throws IllegalStateException if the sheet is no longer attached
                // when the button is clicked.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(sheet.requireContext());
                // Title, message and negative button are written straight into the builder's
                // AlertParams, while the positive button goes through setPositiveButton; all of
                // them end up in the one dialog shown below.
                AlertController.AlertParams alert = builder.P;
                alert.mTitle = deleteTitle;
                alert.mMessage = delText;

                // Only this button leads to deletion, through DeleteConfirmListener; the negative
                // button just lets the dialog close.
                builder.setPositiveButton(yes, new DeleteConfirmListener(sheet));

                EmptyDialogClickListener emptyDialogClickListener = new EmptyDialogClickListener();

                alert.mNegativeButtonText = no;
                alert.mNegativeButtonListener = emptyDialogClickListener;

                builder.show();
                break;
            default:
                // Reached for any code other than 0 and 1, for example 2 or -1.
                PreferenceFragment fragment = (PreferenceFragment) target;
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                websiteIntent.setData(Uri.parse("https://appmaker.example/privacy-policy"));
                fragment.startActivity(websiteIntent);
                Analytics.logEvent("Website_Action", "Page_Opened", "privacyPolicy", fragment.premiumManager.application);
                break;
        }


    }


}
