package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX RecyclerView: no recycling and no layout manager; it makes and binds one
 * row per item, stacked top to bottom, each time its adapter reports a change.
 */
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    /** The item touch listeners; any of them may take a touch from the rows. */
    public final List<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    /**
     * Ignored here; in the library the hint lets the view skip re-measuring when only item
     * contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // With no layout manager the library lays nothing out; here the items still show, one per
        // row.
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (span == 1) {
                addView(holder.itemView);
                continue;
            }
            // A grid: rows of span cells of equal width.
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams cell = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cell.setMargins(4, 4, 4, 4);
            row.addView(holder.itemView, cell);
        }
    }

    public abstract static class Adapter {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Like RecyclerView, the rows are made again on the next pass of the main loop.
            for (RecyclerView view : new ArrayList<>(views)) {
                view.post(view::rebuild);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Only the intercept step of the library's listener; once it takes a touch, the library would
     * pass the later events to its onTouchEvent, which this stub lacks.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    public abstract static class LayoutManager {
    }
}
