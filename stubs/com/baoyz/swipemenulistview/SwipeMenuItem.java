// Stand-in for the SwipeMenuListView library's SwipeMenuItem (one button of a row's swipe menu);
// only the members the app's list code sets.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    public final Context context;
    public Drawable background;
    public Drawable icon;
    public int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }
}
