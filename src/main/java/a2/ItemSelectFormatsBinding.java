package a2;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of list_item_select_formats: the row and its format name. */
public final class ItemSelectFormatsBinding {
    public final ConstraintLayout root;
    public final TextView tvFormat;

    public ItemSelectFormatsBinding(ConstraintLayout root, TextView tvFormat) {
        this.root = root;
        this.tvFormat = tvFormat;
    }
}
