/*
 * When a row's popup is dismissed, sets the adapter's open-menu marker back to -1 and calls
 * adapter.a.c with that row's position, as ConvertAgainConsumer's non-zero mode does.
 */
package convertedfiles;

import android.widget.PopupWindow;

import adapters.ConvertedFilesAdapter;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final ConvertedFilesFragment fragment;
    public final int position;

    public DismissListener(ConvertedFilesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onDismiss() {
        ConvertedFilesAdapter adapter = this.fragment.adapter;
        adapter.openMenuPosition = -1;
        adapter.a.c(this.position);
    }
}
