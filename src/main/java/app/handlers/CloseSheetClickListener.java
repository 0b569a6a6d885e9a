package app.handlers;

import android.view.View;

public final class CloseSheetClickListener implements View.OnClickListener {
    public final ImageDetailsSheet fragmentHolder;

    public CloseSheetClickListener(ImageDetailsSheet fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    @Override
    public final void onClick(View v) {
        // Same action as index 0 of ConvertAgainClickListener.
        fragmentHolder.c0();
    }
}
