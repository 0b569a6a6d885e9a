/*
 * Shows the fragment's view in a framework Dialog once the activity is created. The first dismiss,
 * whether from dismiss() or the dialog closing itself, closes the dialog if needed and removes the
 * fragment; later calls do nothing.
 */
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Material's BottomSheetDialogFragment, on the Fragment stand-in: the fragment's view
 * is shown in a framework Dialog (no sliding sheet).
 */
public class BottomSheetDialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean dismissed;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = new Dialog(getActivity());
        View view = getView();
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void dismiss() {
        dismissInternal(false, false, false);
    }

    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss, boolean immediate) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null && !fromOnDismiss) {
            dialog.dismiss();
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(this);
        if (immediate) {
            transaction.commitNowAllowingStateLoss();
        } else if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dismissInternal(true, true, false);
    }
}
