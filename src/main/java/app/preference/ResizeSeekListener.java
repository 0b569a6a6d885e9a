package app.preference;

import android.widget.TextView;

/** The resize row's seek bar: shows and stores the percent (KEY_RESIZE_MAIN). */
public final class ResizeSeekListener extends CompressionSeekListener {
    public ResizeSeekListener(PreferenceAdapter adapter, TextView titleView, int position) {
        super(adapter, titleView, position, "KEY_RESIZE_MAIN");
    }
}
