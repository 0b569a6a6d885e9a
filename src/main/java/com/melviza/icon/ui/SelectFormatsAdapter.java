/*
 * Adapts a list of format names to RecyclerView rows, each row a single TextView inside a
 * ConstraintLayout. A row is drawn selected when its position is set in the shared
 * SparseBooleanArray or equals selectedPosition. Each bind attaches a SelectionClickListener that
 * receives this adapter and the row position.
 */
package com.melviza.icon.ui;

import a2.ItemSelectFormatsBinding;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melviza.icon.R;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

import formats.FormatListAdapter;

import app.handlers.SelectionClickListener;

public final class SelectFormatsAdapter extends RecyclerView.Adapter {
    public FormatListener listener;
    public final LayoutInflater inflater;
    public final ArrayList<String> items;
    /**
     * Keyed by adapter position; SparseBooleanArray.get returns false for a missing key, so
     * positions never set show unselected.
     */
    public final SparseBooleanArray selectedItems;
    public final boolean multiSelect;
    public final FormatListAdapter formatSelection;
    /**
     * -1 matches no position, so no row is forced selected until this is set.
     */
    public int selectedPosition = -1;

    public interface FormatListener {
    }

    public final class FormatViewHolder extends RecyclerView.ViewHolder {
        public final ItemSelectFormatsBinding binding;

        public FormatViewHolder(ItemSelectFormatsBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public SelectFormatsAdapter(Context context, ArrayList<String> items, SparseBooleanArray selectedItems, boolean multiSelect, FormatListAdapter formatSelection) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedItems = selectedItems;
        this.multiSelect = multiSelect;
        this.formatSelection = formatSelection;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself.
        View v = inflater.inflate(R.layout.list_item_select_formats, parent, false);
        int i = R.id.tvFormat;
        TextView tvFormat = ViewBindings.findChildViewById(v, i);
        // A layout without tvFormat fails fast with the resource name of the missing id.
        if (tvFormat == null) {
            String missingId = v.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ItemSelectFormatsBinding binding = new ItemSelectFormatsBinding((ConstraintLayout) v, tvFormat);
        return new FormatViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemSelectFormatsBinding binding = ((FormatViewHolder) holder).binding;
        binding.tvFormat.setText(items.get(position));
        binding.tvFormat.setSelected(this.selectedItems.get(position));

        // selectedPosition can only add selection on top of selectedItems, never clear it.
        if(position == selectedPosition){
            binding.tvFormat.setSelected(true);
        }

        // A fresh listener per bind captures the position this holder shows now, since holders are
        // reused for other rows.
        binding.tvFormat.setOnClickListener(new SelectionClickListener(this,position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
