/*
 * Builds the rating popup over the converted-files screen. It blocks touches on the activity
 * window, inflates the dialog layout, sizes the popup from screen width and fills the four text
 * views. It subscribes DismissDialogConsumer to the later button and RateAppConsumer to the rate
 * button, keeping both subscriptions in the fragment's CompositeDisposable. The popup is stored in
 * fragment.ratePopup, which those consumers dismiss before clearing the touch block.
 */
package convertedfiles;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melviza.icon.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import app.util.PrefsHelper;
import app.util.ScreenMetrics;
import views.ViewExtensions;

// Shows the rate-app popup once more than four files have been created.
public final class ConvertedDialogTask implements Runnable {
    public final ConvertedFilesFragment fragment;

    public ConvertedDialogTask(ConvertedFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (PrefsHelper.getIntPref(0, "KEY_TOTAL_CREATED") > 4) {
            CompositeDisposable compositeDisposable = fragment.disposables;
            try {
                // Window touches stay blocked while the popup is up. Both button consumers clear
                // this flag, and the catch below clears it if building the popup fails.
                fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                View view = View.inflate(fragment.getContext(), R.layout.layout_get_premium_dialog, null);
                float screenWidth = new ScreenMetrics(fragment.getContext()).width;
                int offsetX = 0;
                // Screens at or below popupThreshold get a popup 90% of the screen width, centred.
                // Larger screens get 30% width, shifted right by half that width. For example, a
                // width of 1000 gives a popup 300 wide with offsetX 150.
                if (fragment.deviceInfo.getScreenSize() <= fragment.popupThreshold) {
                    // false keeps the popup unfocusable.
                    fragment.ratePopup = new PopupWindow(view, (int) (screenWidth * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                } else {
                    int popupWidth = (int) (screenWidth * 0.3d);
                    fragment.ratePopup = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    offsetX = popupWidth / 2;
                }
                TextView titleView = view.findViewById(R.id.dialogTitleTV);
                TextView messageView = view.findViewById(R.id.dialogTextTV);
                TextView laterView = view.findViewById(R.id.cancelDialogTV);
                TextView rateView = view.findViewById(R.id.upgradeDialogTV);
                titleView.setText(fragment.getString(R.string.convertedFileTitle));
                messageView.setText(fragment.getString(R.string.convertedFileText));
                laterView.setText(fragment.getString(R.string.laterText));
                rateView.setText(fragment.getString(R.string.rate_app_dialog));
                Observable<Unit> laterClicks = ViewExtensions.clicks(laterView);
                DismissDialogConsumer dismissConsumer = new DismissDialogConsumer(fragment, 0);
                Disposable laterObserver = laterClicks.subscribe(dismissConsumer);
                // The click subscriptions are kept in the fragment's composite, so they are
                // disposed together with its other subscriptions.
                compositeDisposable.add(laterObserver);
                Observable<Unit> rateClicks = ViewExtensions.clicks(rateView);
                RateAppConsumer rateConsumer = new RateAppConsumer(fragment, 0);
                Disposable rateObserver = rateClicks.subscribe(rateConsumer);
                compositeDisposable.add(rateObserver);
                // offsetX moves the centred popup to the right.
                fragment.ratePopup.showAtLocation(fragment.rootView, Gravity.CENTER, offsetX, 0);
            } catch (Exception e) {
                // Any failure is printed, the window takes touches again and the method returns
                // normally.
                e.printStackTrace();
                // getActivity() can return null, so the flag is cleared only while an activity is
                // attached.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }
    }
}
