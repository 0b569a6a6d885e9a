package com.google.android.material.datepicker;

import android.view.View;

import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

/**
 * The app's click listeners that R8 merged into a class of Material's date picker package;
 * {@code kind} selects the action on {@code target}: 5 the Home tab's camera card (camera
 * permission, then the camera).
 */
public final class r_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public r_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                HomeFragment fragment = (HomeFragment) target;
                // A permission already held answers at once; the result goes to launchCamera.
                fragment.permissionLauncher.a("android.permission.CAMERA");
                return;
            default:
                return;
        }
    }
}
