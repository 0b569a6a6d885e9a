package common;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.jakewharton.rxbinding3.view.ViewClickObservable;
import com.melviza.icon.R;

import io.reactivex.Observable;

import kotlin.Unit;

/** The drawer screen's view helpers: a view's clicks, and showing a fragment in content_frame. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static Observable<Unit> clicks(View view) {
        return new ViewClickObservable(view);
    }

    /** Shows the fragment in content_frame; it goes on the back stack, so back returns from it. */
    public static void replaceFragment(Activity activity, Fragment fragment, String tag) {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void showFragment(Activity activity, Fragment fragment, String tag) {
        replaceFragment(activity, fragment, tag);
    }
}
