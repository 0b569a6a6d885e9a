/*
 * While MainActivity.isDialogShowing is true, intercepts every touch on ExtensionFragment's
 * popular-formats grid, so its items receive none.
 */
package extension;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.melviza.icon.ui.main.view.MainActivity;

public final class PopularTouchBlocker implements RecyclerView.OnItemTouchListener {
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return MainActivity.isDialogShowing;
    }
}
