/*
 * A format grid whose taps reach the fragment with the popular flag false; its listener interface
 * declares no methods.
 */
package adapter;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

/** The other formats' grid. */
public final class OtherExtensionAdapter extends ExtensionAdapter {
    public interface OtherExtensionListener {
    }

    public OtherExtensionAdapter(ArrayList<String> formats, SparseBooleanArray selectedItems) {
        super(formats, selectedItems, false);
    }
}
