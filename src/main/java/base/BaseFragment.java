package base;

import android.view.View;

import androidx.fragment.app.Fragment;

import common.ViewExtensions;

/** The drawer screens' fragment base: click streams of views, and the subscriptions it holds. */
public class BaseFragment extends Fragment {
    public final g9.a_2 disposables = new g9.a_2();

    public final a1.c_2 clicks(View view) {
        return ViewExtensions.clicks(view);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
