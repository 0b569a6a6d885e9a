package app.handlers;

import android.view.View;

public final class CloseSheetClickListener implements View.OnClickListener {
    public final ImageDetailsSheet sheet;

    public CloseSheetClickListener(ImageDetailsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Same action as index 0 of ConvertAgainClickListener.
        sheet.dismiss();
    }
}
