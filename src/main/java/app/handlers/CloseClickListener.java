/*
 * Closes the converting screen when the bound view is clicked, by finishing that activity and
 * nothing else.
 */
package app.handlers;

import android.view.View;

import com.melviza.icon.ui.ActivityConverting;

public final class CloseClickListener implements View.OnClickListener {
    public final ActivityConverting converting;

    public CloseClickListener(ActivityConverting converting) {
        this.converting = converting;
    }

    @Override
    public final void onClick(View view) {
        converting.finish();
    }
}
