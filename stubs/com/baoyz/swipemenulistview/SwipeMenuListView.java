// Stand-in for the SwipeMenuListView library's list: a ListView whose rows open a menu of
// buttons when swiped left. The app supplies the menu (menuCreator) and its click handler
// (onMenuItemClickListener); the bundled SwipeMenuAdapter and SwipeMenuView build and run it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    /** Builds the menu of each row; the app's creator is read by the adapter. */
    public interface SwipeMenuCreator {
    }

    /** Handles a tap on a menu button; the app's listener is read by SwipeMenuView. */
    public interface OnMenuItemClickListener {
    }

    /** The adapter this list sets: the bundled SwipeMenuAdapter, knowing its list. */
    public static class SwipeMenuAdapterHost extends SwipeMenuAdapter {
        public final SwipeMenuListView listView;

        public SwipeMenuAdapterHost(SwipeMenuListView listView, ListAdapter adapter) {
            super(listView.getContext(), adapter);
            this.listView = listView;
        }
    }

    /**
     * Both interfaces have no methods here, unlike the library's create(SwipeMenu) and
     * onMenuItemClick callbacks.
     */
    public SwipeMenuCreator menuCreator;
    public OnMenuItemClickListener onMenuItemClickListener;
    public SwipeMenuLayout openLayout;
    /**
     * Both interpolators are fixed DecelerateInterpolators; in the library they stay null until
     * setCloseInterpolator or setOpenInterpolator sets them.
     */
    public final Interpolator closeInterpolator = new DecelerateInterpolator();
    public final Interpolator openInterpolator = new DecelerateInterpolator();
    private SwipeMenuLayout touchedLayout;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapterHost(this, adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
        }
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (openLayout != null && openLayout != touchedLayout) {
                    openLayout.closeMenu();
                    openLayout = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (touchedLayout != null && (swiping || Math.abs(dx) > Math.abs(ev.getY() - downY) && Math.abs(dx) > 10)) {
                    swiping = true;
                    touchedLayout.swipe((int) (touchedLayout.isOpen() ? touchedLayout.menuWidth() + dx : dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touchedLayout != null) {
                    swiping = false;
                    float moved = downX - ev.getX();
                    // Only the drag distance decides: with a 200-pixel menu, a 120-pixel drag
                    // opens it and an 80-pixel drag closes it. In the library, a fling also opens
                    // it.
                    if (moved > touchedLayout.menuWidth() / 2f || touchedLayout.isOpen() && moved > -touchedLayout.menuWidth() / 2f) {
                        touchedLayout.openMenu();
                        openLayout = touchedLayout;
                    } else {
                        touchedLayout.closeMenu();
                        openLayout = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
