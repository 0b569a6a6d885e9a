package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for Material's MaterialAlertDialogBuilder: AppCompat's AlertDialog.Builder (callers
 * fill its AlertParams, P) that shows a framework AlertDialog.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }
}
