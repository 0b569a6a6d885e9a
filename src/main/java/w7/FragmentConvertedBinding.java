/*
 * A view binding for the converted-files layout that holds its root, a RecyclerView and a TextView
 * for ConvertedFragment.
 */
package w7;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of layout fragment_converted: the views ConvertedFragment keeps.
 */
public final class FragmentConvertedBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final TextView tvNoItem;

    /**
     * Only stores the three views it is given; it does no lookup and no null check.
     */
    public FragmentConvertedBinding(ConstraintLayout root, RecyclerView recyclerView, TextView tvNoItem) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.tvNoItem = tvNoItem;
    }
}
