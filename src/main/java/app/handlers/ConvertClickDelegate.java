/*
 * Closes the image details sheet when its bound view is clicked, by dismissing the sheet.
 */
package app.handlers;

import android.view.View;

public final class ConvertClickDelegate implements View.OnClickListener {
    public final ImageDetailsSheet sheet;

    public ConvertClickDelegate(ImageDetailsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        sheet.dismiss();
    }
}
