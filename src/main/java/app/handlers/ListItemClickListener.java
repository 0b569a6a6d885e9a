/*
 * Handles a tap on a converted-list row. If the adapter has a listener, which must be a
 * ConvertedFragment, it opens an image details sheet for the tapped file and records the position
 * as the fragment's lastIndex, which ConvertAgainClickListener later reads.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;

public final class ListItemClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public ListItemClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ConvertedItemActions onAdapterCallbacks = adapter.listener;
        if (onAdapterCallbacks != null) {
            ConvertedFragment fragment = (ConvertedFragment) onAdapterCallbacks;
            new ImageDetailsSheet(fragment.requireContext(), fragment.filePaths.get(this.position), fragment.converterState, fragment).show(fragment.getFragmentManager(), "SheetNotifications");
            fragment.lastIndex = this.position;
        }
    }
}
