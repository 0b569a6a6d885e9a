/*
 * Only builds an inflater and two vertical layouts; Material's presenter also fills the menu view.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** Stand-in for Material's NavigationMenuPresenter: the inflater, header container and menu view of a NavigationView. */
public final class NavigationMenuPresenter {
    public final LayoutInflater layoutInflater;
    public final LinearLayout headerLayout;
    public final LinearLayout menuView;

    public NavigationMenuPresenter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
    }
}
