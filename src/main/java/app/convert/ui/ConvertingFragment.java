/*
 * Runs and displays one conversion, from start to result. onViewCreated binds views from both this
 * fragment's layout and the host activity, and shows a loading dialog. It then registers two
 * broadcast receivers and passes the files and formats from mArguments to the activity's
 * ConvertService. UpdateReceiver moves the progress bar and appends each progress line to the log
 * text. CompletionReceiver builds a summary, refills retryList, hides the loading views and shows
 * the result popup once, which sets homeEnabled and resultShown for the home item and
 * popToRootIfNeeded. hostActivity is set in onAttach and is cast to MainActivity throughout, and
 * onDestroyView stops the service and closes the popups.
 */
package app.convert.ui;

import common.ViewExtensions;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ResultPopupRightClick;
import androidx.appcompat.app.AppCompatActivity;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;
import com.melviza.icon.ui.main.view.MainActivity;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import base.BaseFragment;

import app.ime.ActionRouter;
import app.util.DialogAndFileUtils;
import app.util.ScreenMetrics;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import app.model.ConverterState;


import ui.FileListFragment;


import java.util.ArrayList;
import java.util.Objects;

public class ConvertingFragment extends BaseFragment {
    public Activity hostActivity;
    public ImageView backImage;
    public TextView convertingText;
    public TextView notMinimizeText;
    public RoundedHorizontalProgressBar progressBar;
    /**
     * Static, so every instance of this fragment sees the same list. This class only reads it, in
     * showResultDialog, to list the short names of the failed files.
     */
    public static final ArrayList<String> failedFiles = new ArrayList<>();
    /** The formats of the last run that had failures (the service fills it). */
    public static final ArrayList<String> failedFormats = new ArrayList<>();
    /**
     * CompletionReceiver clears it and then refills it with the failed uploads, converts and
     * downloads, in that order, so a second completion does not keep entries from an earlier one.
     */
    public final ArrayList<String> retryList = new ArrayList<>();
    public PopupWindow resultPopup;
    public ScrollView scrollView;
    /**
     * Stays false until showResultDialog runs, and gates three things: home navigation, the filled
     * home icon and popToRootIfNeeded.
     */
    public boolean homeEnabled = false;
    public UpdateReceiver updateReceiver;
    public CompletionReceiver completeReceiver;
    public IntentFilter updateFilter;
    public IntentFilter completeFilter;
    /**
     * Copied from convertService only when the result has failures; the success path leaves it
     * unchanged.
     */
    public boolean onlineMode;
    /**
     * Both receivers overwrite these from the "count" and "tcount" extras. A missing count reads
     * as 0 and a missing total reads as 1.
     */
    public int convertedCount;
    public int totalCount;
    public int mainProgress = 0;
    public ConvertService convertService;
    /**
     * Set by showResultDialog and read by popToRootIfNeeded to choose between popping to the root
     * or popping once.
     */
    public boolean allSucceeded = false;
    public ScreenMetrics screenInfo;
    /**
     * The shorter screen side in pixels, so a 1080 by 2340 screen gives 1080. showResultDialog
     * compares it with the density value to pick the popup width.
     */
    public float minScreenSize;
    public ConverterState converterState;
    /**
     * Keeps a repeated completion broadcast from opening a second result popup.
     */
    public boolean resultShown = false;
    public LinearLayout convertingLayout;
    public AVLoadingIndicatorView progressIndicator;
    public AVLoadingIndicatorView toolbarProgress;
    public static final ArrayList<String> pendingFiles = new ArrayList<>();
    public MenuItem homeMenuItem;
    /**
     * Created by either loading-dialog method and set back to null by dismissDialogs after it is
     * dismissed.
     */
    public Dialog loadingDialog;

    /**
     * The receivers and filters are created once here and registered in onViewCreated before the conversion starts. Only broadcasts with
     * exactly these action strings are delivered.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.updateReceiver = new UpdateReceiver();
        this.updateFilter = new IntentFilter("com.melviza.icon.UPDATE_UI");
        this.completeReceiver = new CompletionReceiver();
        this.completeFilter = new IntentFilter("com.melviza.icon.TASK_COMPLETE");
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The inflated menu must contain action_home, which onPrepareOptionsMenu looks up and
        // onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.converting_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // converterState must be created here because onViewCreated reads converterState.application.
        // hostActivity has to be set by onAttach before this runs.
        converterState = new ConverterState();
        converterState.application = (ImageConverterApplication) hostActivity.getApplication();
        // The inflater is cloned with an AppTheme wrapper, so the layout's views use that theme
        // whatever the container's theme is. The false argument leaves attaching the view to the
        // fragment manager.
        android.view.ContextThemeWrapper themedContext = new android.view.ContextThemeWrapper(hostActivity, R.style.AppTheme);
        LayoutInflater inflater = layoutInflater.cloneInContext(themedContext);
        return inflater.inflate(R.layout.fragment_converting, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            bindViews(view);
            initScreenSize();
            // Non-premium users get the simple dialog, which shows the toolbar spinner. Premium
            // users get showLoadingDialog, which shows the content spinner.
            if (!converterState.application.premium) {
                showSimpleLoadingDialog(hostActivity);
            } else {
                showLoadingDialog(hostActivity);
            }
            if (converterState.application.premium) {
                Log.e("app premium", "--" + converterState.application.premium);
                convertingLayout.removeView(null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // A weight of 14 against the progress bar's weight of 1 gives the scrolling log
                // most of the shared space.
                params.weight = 14f;
                scrollView.setLayoutParams(params);
                // The progress bar gets its own params, so the scroll view keeps weight 14.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                // These margins are raw pixels, not density-independent units.
                params.setMargins(40, 20, 40, 20);
                progressBar.setLayoutParams(params);
            }
            // If the activity has no service yet, startConversion below throws
            // NullPointerException. The catch then swallows it, so the screen stays in its loading
            // state.
            convertService = ((MainActivity) hostActivity).convertService;
            // Both receivers are registered, as not exported (only this app's broadcasts reach
            // them), before the conversion starts, so that a quick result is not missed.
            ContextCompat.registerReceiver(hostActivity, updateReceiver, updateFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(hostActivity, completeReceiver, completeFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            // A maximum of 100 matches the "progressMain" value used in online mode. Offline, the
            // update receiver sets the maximum to the total, and the bar shows the converted count
            // against it.
            progressBar.setMax(100);
            // The bundle mArguments must hold File_list, Selected_formats, resize, online and compression.
            // Missing int keys read as 0 and a missing boolean reads as false.
            convertService.startConversion(
                    (ArrayList) mArguments.getSerializable("File_list"),
                    (ArrayList) mArguments.getSerializable("Selected_formats"),
                    (double) mArguments.getInt("resize"), mArguments.getBoolean("online"),
                    (double) mArguments.getInt("compression"));
            ((MainActivity) hostActivity).startConvertService();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void initScreenSize() {
        screenInfo = new ScreenMetrics(hostActivity);
        minScreenSize = screenInfo.height > screenInfo.width ? screenInfo.width : screenInfo.height;
        // Clears the log that both receivers append to, so each run starts with empty text.
        convertingText.setText("");
        convertingText.setTextColor(Color.LTGRAY);
        notMinimizeText.setTextColor(Color.LTGRAY);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home only navigates after a result popup has set homeEnabled; preparing the menu
        // again leaves it set.
        if (menuItem.getItemId() == R.id.action_home && this.homeEnabled) {
            // The file list replaces this fragment, and the null third argument is passed through
            // to replaceFragment as given.
            ViewExtensions.replaceFragment((AppCompatActivity) hostActivity, new FileListFragment(), null);
        }
        // The super call runs whether or not the home item was handled.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The navigation toggle is disabled while this screen is showing.
        super.onResume();
        MainActivity mainActivity = (MainActivity) hostActivity;
        if (mainActivity.drawerToggle != null) {
            // The null check covers activities that have not set up a drawer toggle. This class
            // never enables the indicator again.
            mainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The item is cached so that showResultDialog can switch the icon at once, without waiting
        // for another menu pass. If the menu lacks action_home, findItem returns null and the
        // catch logs the resulting exception.
        homeMenuItem = menu.findItem(R.id.action_home);
        try {
            homeMenuItem.setIcon(homeEnabled ? R.drawable.ic_home : R.drawable.ic_home_unpress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = (MainActivity) hostActivity;
        try {
            // Stopping uses the activity's own serviceIntent, and any failure is only logged so
            // the rest of the teardown still runs.
            mainActivity.stopService(mainActivity.serviceIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ((MainActivity) this.hostActivity).dismissPremiumPopup();
        PopupWindow popupPro = resultPopup;
        // resultPopup exists only after showResultDialog, so the null check covers a view
        // destroyed before any result arrived.
        if (popupPro != null && popupPro.isShowing()) {
            resultPopup.dismiss();
        }
    }

    public final void bindViews(View view) {
        ConstraintLayout constraintLayout = view.findViewById(R.id.mainConvertingConstraintCL);
        // The title, back image and both spinners come from the activity's layout, and the rest
        // from this fragment's view. Both must therefore be inflated before this runs.
        TextView titleTV = hostActivity.findViewById(R.id.titleTextTV);
        backImage = hostActivity.findViewById(R.id.backImageIV);
        scrollView = view.findViewById(R.id.scrollViewSV);
        convertingText = view.findViewById(R.id.convertingTextTV);
        notMinimizeText = view.findViewById(R.id.notMinimizeTV);
        progressBar = view.findViewById(R.id.progressBarPB);
        convertingLayout = view.findViewById(R.id.convertingLinearLL);
        progressIndicator = hostActivity.findViewById(R.id.progressBarCF);

        toolbarProgress = hostActivity.findViewById(R.id.progressBarToolbar);
        // Both spinners start hidden, and the loading-dialog methods show exactly one of them.
        toolbarProgress.setVisibility(View.GONE);
        titleTV.setText(getString(R.string.converted));
        backImage.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.ic_back_unpress);
        Observable<Unit> backClicks = clicks(backImage);
        // Back clicks go to ActionRouter with code 11, and the subscription is kept in
        // disposables.
        Disposable backObserver = backClicks.subscribe(new ActionRouter(11, this));
        disposables.add(backObserver);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Every other method assumes hostActivity is set, so onAttach must run before onCreateView
        // and onViewCreated.
        hostActivity = (Activity) context;
    }

    /**
     * Handles each UPDATE_UI broadcast on the main thread, since it was registered without a
     * handler, and writes straight into the enclosing fragment's fields.
     */
    public final class UpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            convertedCount = intent.getIntExtra("count", 0);
            totalCount = intent.getIntExtra("tcount", 1);
            // A missing progressMain reads as 1.
            mainProgress = intent.getIntExtra("progressMain", 1);
            // Online runs show a percentage, so progressMain 45 fills 45 of 100. Offline runs show
            // converted files against the total, so count 3 and tcount 8 fill three eighths of the
            // bar.
            if (mArguments.getBoolean("online")) {
                progressBar.setProgress(mainProgress);
            } else {
                progressBar.setMax(totalCount);
                progressBar.setProgress(convertedCount);
            }
            // If the intent has no progress extra, the concatenation appends the text null.
            convertingText.append(intent.getStringExtra("progress") + "\n\n");
        }
    }

    public final class CompletionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // For count 3 and tcount 5 the summary starts with the no_of_files text, then 3/5
                // and a newline. The finished line with the application's totalCreated follows
                // only when something was converted.
                StringBuilder message = new StringBuilder();
                convertedCount = intent.getIntExtra("count", 0);
                totalCount = intent.getIntExtra("tcount", 1);
                progressBar.setMax(convertedCount);

                try {
                    message.append(hostActivity.getString(R.string.no_of_files)).append(" " +
                                    convertedCount).append("/").append(totalCount)
                            .append("\n");
                } catch (Throwable e) {
                    message.append(hostActivity.getString(R.string.no_of_files)).append(" " +
                                    convertedCount).append("/").append(totalCount)
                            .append("\n");
                }
                if (convertedCount > 0) {
                    try {
                        message.append(hostActivity.getString(R.string.finished_message)).append(" " +
                                        converterState.application.totalCreated)
                                .append("\n\n");
                    } catch (Throwable e) {
                        message.append(hostActivity.getString(R.string.finished_message)).append(" " +
                                        converterState.application.totalCreated)
                                .append("\n\n");
                    }
                }
                // failure details are only reported when not every file was converted
                if (convertedCount != totalCount || convertedCount < 1) {
                    // All three lists must be present in the intent. A missing list is null, so
                    // isEmpty throws into the outer catch, which skips the popup and the summary.
                    final ArrayList<String> failedUploads = intent.getStringArrayListExtra("failedUploads");
                    final ArrayList<String> failedConverts = intent.getStringArrayListExtra("failedConverts");
                    final ArrayList<String> failedDownloads = intent.getStringArrayListExtra("failedDownloads");
                    retryList.clear();
                    if (!failedUploads.isEmpty()) {
                        retryList.addAll(failedUploads);
                        try {
                            message.append(hostActivity.getString(R.string.failedtoupload)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedUploads))
                                    .append("\n");
                        } catch (Throwable e) {
                            message.append(hostActivity.getString(R.string.failedtoupload)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedUploads))
                                    .append("\n");
                        }
                    }
                    if (!failedConverts.isEmpty()) {
                        retryList.addAll(failedConverts);
                        try {
                            message.append(hostActivity.getString(R.string.failedtoconvert)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedConverts))
                                    .append("\n");
                        } catch (Throwable e) {
                            message.append(hostActivity.getString(R.string.failedtoconvert)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedConverts))
                                    .append("\n");
                        }
                    }
                    if (!failedDownloads.isEmpty()) {
                        retryList.addAll(failedDownloads);
                        try {
                            message.append(hostActivity.getString(R.string.failedtodownload)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedDownloads))
                                    .append("\n");
                        } catch (Throwable e) {
                            message.append(hostActivity.getString(R.string.failedtodownload)).append(":\n" +
                                            DialogAndFileUtils.joinFileNames(failedDownloads))
                                    .append("\n");
                        }
                    }
                }
                // The loading views are closed before the popup, so it is not shown on top of the
                // loading dialog.
                dismissDialogs(ConvertingFragment.this);
                // On a repeated completion the popup is not shown again, but the summary is still
                // appended to the log.
                if (!resultShown) {
                    showResultDialog(ConvertingFragment.this, convertedCount, totalCount);
                }
                convertingText.append(message.toString());
                hostActivity.setTitle(hostActivity.getString(R.string.finished));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the result popup, which is styled as a success when the service recorded no failures.
     * Otherwise its wording depends on onlineMode and on whether anything was converted.
     * homeEnabled and resultShown are set before the popup is built, so they stay set even if
     * building it fails.
     */
    public static void showResultDialog(ConvertingFragment fragment, int converted, int total) {
        // The popup's button subscriptions go into the fragment's own disposables, alongside the
        // back-button subscription.
        CompositeDisposable compositeDisposable = fragment.disposables;
        try {
            // block touches on the host window while the result popup is shown
            fragment.hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fragment.homeEnabled = true;
            fragment.resultShown = true;
            try {
                // homeMenuItem is null if the menu has not been prepared yet, and the catch covers
                // that case.
                fragment.homeMenuItem.setIcon(R.drawable.ic_home);
            } catch (Exception e) {
                e.printStackTrace();
            }
            View popupView = View.inflate(fragment.hostActivity, R.layout.layout_get_premium_dialog, null);
            ScreenMetrics screenInfo = new ScreenMetrics(fragment.hostActivity);
            // The shorter side from initScreenSize is compared with screenInfo.getDensityPixels().
            // At or below it, the popup is 90 percent of the width, so 1080 gives 972. Above it,
            // the popup is 30 percent and is shifted right by half its width, so 2000 gives 600
            // wide and an offset of 300.
            int offsetX = 0;
            if (fragment.minScreenSize <= fragment.screenInfo.getDensityPixels()) {
                // The popup wraps its content in height, and false creates it without focus.
                fragment.resultPopup = new PopupWindow(popupView, (int) (screenInfo.width * 0.9),
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
            } else {
                int popupWidth = (int) (screenInfo.width * 0.3);
                fragment.resultPopup = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                offsetX = popupWidth / 2;
            }
            TextView titleTV = popupView.findViewById(R.id.dialogTitleTV);
            TextView messageTV = popupView.findViewById(R.id.dialogTextTV);
            TextView leftBtn = popupView.findViewById(R.id.cancelDialogTV);
            TextView rightBtn = popupView.findViewById(R.id.upgradeDialogTV);
            View divider = popupView.findViewById(R.id.line);
            // Success is decided from the service's own failure lists after removing duplicates,
            // not from the counts received in the broadcast. allSucceeded is true only on this
            // success path, and popToRootIfNeeded depends on it.
            if (ConvertService.removeDuplicates(fragment.convertService.failedDownloads).isEmpty()
                    && ConvertService.removeDuplicates(fragment.convertService.failedUploads).isEmpty()
                    && ConvertService.removeDuplicates(fragment.convertService.failedConverts).isEmpty()) {
                fragment.allSucceeded = true;
                fragment.backImage.setImageResource(R.drawable.ic_back_unpress);
                titleTV.setText(fragment.hostActivity.getString(R.string.finished_title));
                messageTV.setText(converted + "/" + total + " " + fragment.hostActivity.getString(R.string.files_converted_successfully));
                rightBtn.setText(fragment.hostActivity.getString(R.string.ok));
                leftBtn.setText(fragment.hostActivity.getString(R.string.view));
            } else {
                fragment.allSucceeded = false;
                fragment.onlineMode = fragment.convertService.onlineMode;
                // For failedFiles holding a/b/x.png and c/y.jpg, toString gives "[a/b/x.png,
                // c/y.jpg]". Removing the brackets and splitting on commas gives "a/b/x.png" and "
                // c/y.jpg", and keeping the text after each last slash gives "x.png,y.jpg". An
                // empty list yields one empty name.
                String failedfilestring = failedFiles.toString().replace("[", "").replace("]", "").trim();
                String[] items = failedfilestring.split(",");
                StringBuilder failedfilesshort = new StringBuilder();
                for (int index = 0; index < items.length; index++) {
                    String item = items[index];
                    String lastWord = item.substring(item.lastIndexOf("/") + 1);
                    Log.e("lastword", "--" + lastWord);
                    if ((items.length - 1) == index) {
                        failedfilesshort.append(lastWord);
                    } else {
                        failedfilesshort.append(lastWord).append(",");
                    }
                }
                Log.e("failedFileString", "--" + failedfilestring);
                // When onlineMode is false, the right button offers retry, and the left button
                // reads view or cancel depending on whether anything converted.
                if (!fragment.onlineMode) {
                    if (converted > 0) {
                        leftBtn.setText(fragment.getString(R.string.view));
                        titleTV.setText(fragment.hostActivity.getString(R.string.finished_title));
                    } else {
                        leftBtn.setText(fragment.getString(R.string.cancel));
                        titleTV.setText(fragment.hostActivity.getString(R.string.failed_title));
                    }
                    messageTV.setText(failedfilesshort + " " + fragment.hostActivity.getString(R.string.offline_failed));
                    fragment.backImage.setImageResource(R.drawable.ic_action_arrow_back);
                    rightBtn.setText(fragment.hostActivity.getString(R.string.retry));
                } else {
                    // When online and nothing converted, the left button and its divider are
                    // hidden, so OK is the only button.
                    if (converted > 0) {
                        leftBtn.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        leftBtn.setText(fragment.getString(R.string.view));
                        titleTV.setText(fragment.hostActivity.getString(R.string.finished_title));
                        messageTV.setText(converted + "/" + total + " " + fragment.hostActivity.getString(R.string.files_converted));
                    } else {
                        leftBtn.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        titleTV.setText(fragment.hostActivity.getString(R.string.failed_title));
                        messageTV.setText(converted + "/" + total + " " + fragment.hostActivity.getString(R.string.failed_convert_files));
                    }
                    fragment.backImage.setImageResource(R.drawable.ic_action_arrow_back);
                    rightBtn.setText(fragment.hostActivity.getString(R.string.ok));
                }
            }
            // Each button's clicks go to its own consumer, which receives the fragment and the
            // button. Both subscriptions are kept so they can be disposed with the fragment's
            // others.
            Observable<Unit> leftClickObservable = ViewExtensions.clicks(leftBtn);
            CancelClickListener leftClickConsumer = new CancelClickListener(fragment, leftBtn);
            Disposable leftObserver = leftClickObservable.subscribe(leftClickConsumer);
            compositeDisposable.add(leftObserver);
            Observable<Unit> rightClickObservable = ViewExtensions.clicks(rightBtn);
            ResultPopupRightClick rightClickConsumer = new ResultPopupRightClick(fragment, rightBtn);
            Disposable rightObserver = rightClickObservable.subscribe(rightClickConsumer);
            compositeDisposable.add(rightObserver);
            FrameLayout container = fragment.hostActivity.findViewById(R.id.content_frame);
            // The popup is centred over the activity's content_frame, with the horizontal offset
            // chosen above.
            fragment.resultPopup.showAtLocation(container, Gravity.CENTER, offsetX, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both spinners and dismisses the loading dialog if it is showing. It can be called
     * again: after the first call the dialog is null and the spinners are already gone.
     */
    public static void dismissDialogs(ConvertingFragment convertingFragment) {
        try {
            if (convertingFragment.progressIndicator.getVisibility() == View.VISIBLE) {
                convertingFragment.progressIndicator.setVisibility(View.GONE);
            }
            if (convertingFragment.toolbarProgress.getVisibility() == View.VISIBLE) {
                convertingFragment.toolbarProgress.setVisibility(View.GONE);
            }
            if (convertingFragment.loadingDialog != null && convertingFragment.loadingDialog.isShowing()) {
                convertingFragment.progressIndicator.setVisibility(View.GONE);
                convertingFragment.toolbarProgress.setVisibility(View.GONE);
                convertingFragment.loadingDialog.dismiss();
                convertingFragment.loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This does nothing until a result has been shown. After a full success, fm.popBackStack() is
     * called fm.getBackStackEntryCount() minus one times, so 4 gives 3 calls. Otherwise it is called
     * once.
     */
    public final void popToRootIfNeeded() {
        FragmentManager fm = ((AppCompatActivity) hostActivity).getSupportFragmentManager();
        if (homeEnabled) {
            if (allSucceeded) {
                // popBackStack only queues a pop, so the count stays the same for the whole loop.
                // That is why the loop runs count minus one times and leaves the first entry.
                for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                    fm.popBackStack();
                }
                return;
            }
            // After a partial or failed result, only the top entry is popped.
            fm.popBackStack();
        }
    }

    public final void showLoadingDialog(Activity activity) {
        // The dialog has no title and a transparent background, and it closes on back or on a
        // touch outside. requireNonNull turns a missing window into an exception, which the catch
        // logs.
        try {
            loadingDialog = new Dialog(activity);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressIndicator.setVisibility(View.VISIBLE);
            Window window = loadingDialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showLoadingDialog, this has no catch, so its exceptions go to onViewCreated, which catches only
     * NullPointerException.
     */
    public final void showSimpleLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        // The title feature is requested right after construction, because the window's features
        // must be set before the dialog is shown.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        toolbarProgress.setVisibility(View.VISIBLE);

        Window window = loadingDialog.getWindow();

        // A null window throws NullPointerException here, which onViewCreated catches before
        // registering the receivers or starting the conversion.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        loadingDialog.show();
    }

}
