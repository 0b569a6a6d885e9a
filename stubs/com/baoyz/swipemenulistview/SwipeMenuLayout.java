// Stand-in for the SwipeMenuListView library's row layout, SwipeMenuLayout: the row's content view
// with its SwipeMenuView behind it on the right; swipe(dx) slides the content left to uncover the
// menu.
package com.baoyz.swipemenulistview;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeMenuLayout extends FrameLayout {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_OPEN = 1;

    /** Holds the scroller that animates closing; the adapter aborts it before reusing a row. */
    public static final class CloseScroller {
        public final OverScroller scroller;

        CloseScroller(OverScroller scroller) {
            this.scroller = scroller;
        }
    }

    public final View contentView;
    public final SwipeMenuView menuView;
    public final CloseScroller closeScroller;
    public int state = STATE_CLOSE;
    public int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeScroller = new CloseScroller(new OverScroller(getContext(), closeInterpolator));
        menuView.setLayout(this);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                android.view.Gravity.END);
        addView(menuView, menuParams);
        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.setBackgroundColor(0xFFFFFFFF);
        menuView.setVisibility(INVISIBLE);
    }

    public View getContentView() {
        return contentView;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public int menuWidth() {
        int width = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            width += menuView.getChildAt(i).getLayoutParams().width;
        }
        return width;
    }

    /** Slides the content left by dis pixels (0 closes), at most the menu's width. */
    public void swipe(int dis) {
        int offset = Math.max(0, Math.min(dis, menuWidth()));
        contentView.setTranslationX(-offset);
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    public void openMenu() {
        state = STATE_OPEN;
        swipe(menuWidth());
    }

    public void closeMenu() {
        state = STATE_CLOSE;
        swipe(0);
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    public boolean isIdle() {
        return closeScroller.scroller.isFinished();
    }
}
