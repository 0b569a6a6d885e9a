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
    /** The item touch listeners (onItemTouchListeners); any of them may take a touch from the rows. */
    public final List<w_2> B = new ArrayList<>();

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

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (w_2 listener : B) {
            if (listener.a(event)) {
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

        /** notifyDataSetChanged */
        public final void d() {
            notifyDataSetChanged();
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

        /** getAdapterPosition */
        public final int c() {
            return position;
        }
    }

    /**
     * Adapter under its obfuscated name: a = getItemCount, f = onCreateViewHolder, e =
     * onBindViewHolder, c = getItemViewType.
     */
    public abstract static class e_2<VH extends c0_2> extends Adapter {
        public abstract int a();

        public abstract VH f(RecyclerView parent, int viewType);

        public abstract void e(VH holder, int position);

        public int c(int position) {
            return 0;
        }

        @Override
        public final int getItemCount() {
            return a();
        }

        @Override
        public final ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return f((RecyclerView) parent, viewType);
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            e((VH) holder, position);
        }

        @Override
        public final int getItemViewType(int position) {
            return c(position);
        }
    }

    /** ViewHolder under its obfuscated name. */
    public abstract static class c0_2 extends ViewHolder {
        public c0_2(android.view.View itemView) {
            super(itemView);
        }
    }

    /** OnItemTouchListener under its obfuscated name: a = onInterceptTouchEvent. */
    public abstract static class w_2 {
        public abstract boolean a(MotionEvent event);
    }

    public abstract static class LayoutManager {
    }
}
