package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Material's BottomSheetDialogFragment under its obfuscated name, on the Fragment
 * stand-in: the fragment's view is shown in a framework Dialog (no sliding sheet). h0 shows it,
 * c0 dismisses it, d0 is the dismiss step both take.
 */
public class c_2 extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean dismissed;

    /** show(manager, tag) */
    public void h0(FragmentManager manager, String tag) {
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

    /** dismiss() */
    public void c0() {
        d0(false, false, false);
    }

    /** dismissInternal(allowStateLoss, fromOnDismiss, immediate) */
    public void d0(boolean allowStateLoss, boolean fromOnDismiss, boolean immediate) {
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
        d0(true, true, false);
    }
}
