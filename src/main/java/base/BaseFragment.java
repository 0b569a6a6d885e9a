package base;

import android.view.View;

import androidx.fragment.app.Fragment;

import common.ViewExtensions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

/** The drawer screens' fragment base: click streams of views, and the subscriptions it holds. */
public class BaseFragment extends Fragment {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final Observable<Unit> clicks(View view) {
        return ViewExtensions.clicks(view);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
