package extension;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.melviza.icon.ui.main.view.MainActivity;

public final class OtherTouchBlocker extends RecyclerView.w_2 {
    @Override
    public final boolean a(MotionEvent event) {
        // Same rule as PopularTouchBlocker, registered on the other-formats list.
        return MainActivity.isDialogShowing;
    }
}
