package interim;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityPremiumSuccessful;

import app.dialog.DialogBuilder;
import app.handlers.DeleteConfirmListener;
import app.handlers.EmptyDialogClickListener;
import app.handlers.ImageDetailsSheet;

/**
 * TEMPORARY SCAFFOLD for app.handlers.ActionClickListener, deleted (and the importers pointed back
 * at app.handlers.ActionClickListener) once that file compiles (it names the premium and settings
 * screens). Holds only the branches that the Converted tab's sheet and the premium success
 * screen use, copied from that file.
 */
public final class ActionClickListener implements View.OnClickListener {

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
                int premiumMode = ActivityPremiumSuccessful.DEFAULT_MODE;
                activity.finish();
                break;
            case 1:
                // Opens a delete confirmation. "Yes" deletes through DeleteConfirmListener and
                // "no" only dismisses the dialog.
                ImageDetailsSheet sheet = (ImageDetailsSheet) target;
                int sheetMode = ImageDetailsSheet.DEFAULT_MODE;
                String deleteTitle = sheet.o(R.string.delete_title);
                String no = sheet.o(R.string.no);
                String yes = sheet.o(R.string.yes);
                String delText = sheet.o(R.string.delete_text_all);

                DialogBuilder builder = new DialogBuilder(sheet.W());
                AlertController.b_2 alert = builder.alertParams;
                alert.e = deleteTitle;
                alert.g = delText;

                builder.setPositiveButton(yes, new DeleteConfirmListener(sheet));

                EmptyDialogClickListener emptyDialogClickListener = new EmptyDialogClickListener();

                alert.j = no;
                alert.k = emptyDialogClickListener;

                builder.show();
                break;
        }
    }
}
