/*
 * Shows format names as a grid of centered text cells, blue with white text when their position is
 * set in selectedItems and grey otherwise. A tap flips that position: it first tells the
 * ExtensionFragment held in listener, passing the position, the popular flag and the new state,
 * then records the state and rebinds every cell.
 */
package adapter;

import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import extension.ExtensionFragment;

/**
 * A grid of format names for ExtensionFragment; a tap toggles the format there
 * (toggleFormat), then marks it in selectedItems.
 */
public abstract class ExtensionAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> formats;
    public SparseBooleanArray selectedItems;
    public final boolean popular;
    /**
     * Must hold an ExtensionFragment before any tap, since the click handler casts it to that
     * type.
     */
    public Object listener;

    ExtensionAdapter(ArrayList<String> formats, SparseBooleanArray selectedItems, boolean popular) {
        this.formats = formats;
        this.selectedItems = selectedItems;
        this.popular = popular;
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 28, 8, 28);
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView cell = (TextView) holder.itemView;
        // Positions absent from selectedItems read as false.
        boolean checked = selectedItems.get(position);
        cell.setText(formats.get(position));
        cell.setTextColor(checked ? 0xFFFFFFFF : 0xFF212121);
        cell.setBackgroundColor(checked ? 0xFF1565C0 : 0xFFE0E0E0);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleFormat sees selectedItems before the change; unchecking deletes the key
                // rather than storing false.
                boolean check = !selectedItems.get(position);
                ((ExtensionFragment) listener).toggleFormat(position, popular, check);
                if (check) {
                    selectedItems.put(position, true);
                } else {
                    selectedItems.delete(position);
                }
                notifyDataSetChanged();
            }
        });
    }
}
