/*
 * Handles a tap on a row of the format selection list and keeps the adapter's selectedPosition,
 * the shared selection and the activity's state in step. A non-premium user without multi-select
 * only triggers updateSelectionState(true). Otherwise a selected row is deselected, and an
 * unselected row becomes selected; for a non-premium user the earlier choice is cleared first.
 */
package app.handlers;

import android.view.View;

import app.util.SelectedFiles;

import com.melviza.icon.ui.ActivitySelectFormats;
import com.melviza.icon.ui.SelectFormatsAdapter;

import formats.FormatListAdapter;

import java.util.ArrayList;

public final class SelectionClickListener implements View.OnClickListener {
    public final SelectFormatsAdapter holder;
    public final int position;

    public SelectionClickListener(SelectFormatsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        SelectFormatsAdapter adapter = this.holder;
        FormatListAdapter callbacks = adapter.formatSelection;
        if (!callbacks.application.premium && !adapter.multiSelect) {
            ((ActivitySelectFormats) adapter.listener).updateSelectionState(true);
            return;
        }
        boolean multiFormatSelect = adapter.multiSelect;
        if (v.isSelected()) {
            v.setSelected(false);
            callbacks.updateSelection(position, multiFormatSelect, false);
            ((ActivitySelectFormats) adapter.listener).updateSelectionState(false);
            return;
        }
        if (!callbacks.application.premium) {
            ArrayList<String> selectedFilesList = SelectedFiles.formats;
            // Only when the shared formats list is non-empty is the previous selectedPosition
            // unselected and the whole list redrawn, so the old row loses its highlight.
            if (selectedFilesList.size() > 0) {
                callbacks.updateSelection(adapter.selectedPosition, multiFormatSelect, false);
                adapter.notifyDataSetChanged();
            }
        }
        v.setSelected(true);
        callbacks.updateSelection(position, multiFormatSelect, true);
        adapter.selectedPosition = position;
        ((ActivitySelectFormats) adapter.listener).updateSelectionState(false);
    }
}
