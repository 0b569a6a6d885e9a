/*
 * A format grid whose taps reach the fragment with the popular flag true; its listener interface
 * declares no methods.
 */
package adapter;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

/** The popular formats' grid. */
public final class PopularExtensionAdapter extends ExtensionAdapter {
    public interface PopularExtensionListener {
    }

    public PopularExtensionAdapter(ArrayList<String> formats, SparseBooleanArray selectedItems) {
        super(formats, selectedItems, true);
    }
}
