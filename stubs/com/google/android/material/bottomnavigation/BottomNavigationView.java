package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import l4.NavigationBarView;

/** Stand-in for Material's BottomNavigationView: the navigation bar row of l4.NavigationBarView. */
public class BottomNavigationView extends NavigationBarView {
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
