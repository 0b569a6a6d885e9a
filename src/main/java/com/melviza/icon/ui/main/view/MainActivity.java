/*
 * Hosts the main screen: a navigation drawer, plus a content frame that swaps between the file
 * list, converting, settings and preference fragments, with popup dialogs for buying premium and
 * confirming a conversion. onCreate builds the FileManager, the billing client and the drawer,
 * then loads FileListFragment. onStart starts and binds ConvertService, onStop unbinds it, and
 * onDestroy clears the cache directory and closes the billing connection. Purchase results arrive
 * through purchaseListener or restorePurchases and both go to handlePurchases, which marks the
 * application premium, shows a thank-you popup and hands the purchase token back to billingClient.
 */
package com.melviza.icon.ui.main.view;

import app.main.actions.BillingSetupListener;
import app.main.actions.MainActionHandler;
import app.main.actions.MainDialogDismisser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import billing.ConsumeCallback;

import app.callback.CallbackDispatcher;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.material.navigation.NavigationView;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;
import com.melviza.icon.service.ConvertService;

import common.ViewExtensions;

import app.convert.ui.ConvertingFragment;

import ui.FileListFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import magick.AndroidMagick;

import managers.FileManager;

import org.json.JSONArray;

import preference.PreferenceFragment2;

import app.ime.ActionRouter;

import settings.SettingsFragment;

import app.util.DialogAndFileUtils;
import app.util.PrefsHelper;
import app.util.RecreateActivityListener;
import app.util.ScreenMetrics;
import app.util.SelectedFiles;


public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The product id that handlePurchases looks for in each purchase's product list; purchases for
     * any other id are ignored.
     */
    public final String productId = "x7fezoqsflxldahroqk1ndn43x973rgf";
    public FileManager appController;

    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Static, so the value outlives any one activity instance; in this class it is only reset, to
     * false, when a showing premium popup is dismissed.
     */
    public static boolean isDialogShowing = false;
    /**
     * Boxed Boolean that stays null until onCreate reads R.bool.isTablet, so any code that unboxes
     * it before then throws.
     */
    public Boolean isTablet;
    /**
     * Set in onCreate and read by the static handlePurchases, which takes its strings and builds
     * its thank-you popup from this instance rather than from its mainActivity argument.
     */
    public static MainActivity currentActivity;
    public Intent serviceIntent;
    public ConvertService convertService;

    /**
     * Chooses how back works on PreferenceFragment2: true unwinds the back stack to its first
     * entry, false pops a single entry. onNavigationItemSelected sets it to true when preferences
     * are opened from the drawer.
     */
    public boolean returnToHomeOnBack = false;
    /**
     * Each popup is rebuilt every time its dialog opens, and any previous one is dismissed first,
     * so at most one of each kind is held.
     */
    public PopupWindow premiumPopup, confirmPopup;
    public a2.f_2 pendingCallback;
    public final ads.AdHelper adHelper = new ads.AdHelper();
    public a2.c_2 billingClient;
    /**
     * Started together with startService in startConvertService, so the service keeps running
     * after onStop unbinds this connection.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to ConvertService.LocalBinder, so the service must run in this
            // process; its service field becomes the activity's handle to ConvertService.
            MainActivity.this.convertService = ((ConvertService.LocalBinder) iBinder).service;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    //Billing Client
    public final a2.i_2 purchaseListener = new a2.i_2() {
        @Override
        public void a(com.android.billingclient.api.a_2 billingResult, List<Purchase> list) {
            // Only three codes get their own branch: 0 with a non-null list is processed, 1 is
            // logged as a cancel, and 7 ("already owned") triggers restorePurchases. All other
            // codes are only logged.
            int responseCode = billingResult.a;

            if (responseCode == 0 && list != null) {
                handlePurchases(MainActivity.this, list);

            } else if (responseCode == 1) {
                Log.e("Premium Purchase", "User cancelled");

            } else if (responseCode == 7) {
                Log.e("Premium Purchase", "Item already owned");
                // Re-queries owned purchases so an item that is already owned still reaches
                // handlePurchases and unlocks premium.
                restorePurchases();
            } else {
                Log.e("Premium Purchase", "Error");
            }
        }
    };

    /**
     * Runs both for fresh purchase updates and for restore queries. A null list does nothing, and
     * every matching purchase repeats the whole unlock sequence, including a new popup.
     */
    public static void handlePurchases(MainActivity mainActivity, List list) {
        if (list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                purchase.getClass();
                // Product ids come from the "productIds" array when present, otherwise from a
                // single "productId". A purchase with neither leaves the list empty and is
                // skipped.
                List<String> localSkusList = new ArrayList<>();
                if (purchase.c.has("productIds")) {
                    JSONArray jSONArray = purchase.c.optJSONArray("productIds");
                    if (jSONArray != null) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            localSkusList.add(jSONArray.optString(i));
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    localSkusList.add(purchase.c.optString("productId"));
                }

                String productID = mainActivity.productId;

                // Accepted only when the list contains productId and purchaseState, read as 1 when
                // absent, is not 4. For example, state 1 passes, while state 4 fails both clauses.
                if (localSkusList.contains(productID) && purchase.c.optInt("purchaseState", 1) != 4 && 1 == (purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1)) {
                    String orderId = purchase.c.optString("orderId");
                    // An empty order id is turned into null, so the log line then reads "Order ID:
                    // null".
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }
                    Log.e("IAP", "Order ID: " + orderId);

                    // Both flags go on the shared application object, so other screens reading it
                    // see premium at once. updateMenuItems reads the premium flag to hide the
                    // upgrade and restore entries.
                    mainActivity.appController.application.premium = true;
                    mainActivity.appController.application.ready = true;
                    Log.e("IAP", "Purchase Successful");

                    ScreenMetrics screenMetrics = new ScreenMetrics(mainActivity);

                    boolean isTablet = mainActivity.getResources().getBoolean(R.bool.isTablet);

                    // On tablets the popup is shifted right by half of 30% of the width. For a
                    // width of 2000 that is 600 / 2 = 300 px, which centres it over the content
                    // beside the 30%-wide drawer that onCreate sets up.
                    int xOffset = 0;
                    if (isTablet) {
                        int popUpWidth = (int) (screenMetrics.width * 0.3);
                        xOffset = popUpWidth / 2;

                    }

                    String thank_you = currentActivity.getString(R.string.thank_you);

                    MainActivity mA = MainActivity.currentActivity;

                    String title = mA.getString(R.string.premium_features);

                    // Stops the activity window from receiving touches while the popup is up, so
                    // input goes only to the popup's own window.
                    mA.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    //Setting the layout
                    View customView = View.inflate(mA, R.layout.layout_alert_dialog, null);
                    ScreenMetrics screenMetrics1 = new ScreenMetrics(mA);
                    // A local popup, not premiumPopup, so dismissPremiumPopup never touches it;
                    // its OK button is handled by RecreateActivityListener.
                    final PopupWindow alertDialog;

                    if (!mA.getResources().getBoolean(R.bool.isTablet)) {
                        // Phones use 90% of the width and tablets 35%; both use wrap-content
                        // height and are not focusable.
                        alertDialog = new PopupWindow(customView, (int) (screenMetrics1.width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT,
                                false);
                    } else {
                        alertDialog = new PopupWindow(customView, (int) (screenMetrics1.width * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT,
                                false);

                    }
                    TextView dialogTitleTV = customView.findViewById(R.id.dialogTitleTV);
                    TextView dialogTextTV= customView.findViewById(R.id.dialogTextTV);
                    TextView okTV = customView.findViewById(R.id.okTV);
                    dialogTitleTV.setText(title);
                    dialogTextTV.setText(thank_you);

                    okTV.setText(mA.getString(R.string.ok));
                    okTV.setOnClickListener(new RecreateActivityListener(alertDialog, mA));

                    if (!alertDialog.isShowing()) {
                        // Anchored to mainActivity's content_frame, so that activity's layout must
                        // already be set.
                        FrameLayout content_frame = (FrameLayout) mainActivity.findViewById(R.id.content_frame);
                        alertDialog.showAtLocation(content_frame, Gravity.CENTER, xOffset, 0);
                    }

                    mainActivity.appController.refresh();

                    new a2.a_2.a_3();
                    // The token is read from "token", falling back to "purchaseToken", and then
                    // wrapped in an a2.a_2 for billingClient together with a ConsumeCallback.
                    String str = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                    if (str == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    } else {
                        a2.a_2 params = new a2.a_2();
                        params.a = str;

                        ConsumeCallback bFListener = new ConsumeCallback();
                        mainActivity.billingClient.K(params, bFListener);
                    }
                }
            }
        }
    }
    //END Billing Client

    public final void startConvertService() {
        // Any failure while starting or binding is only printed, so the activity carries on with
        // convertService still unset.
        try {
            serviceIntent = new Intent(getApplicationContext(), ConvertService.class);
            // Starting before binding keeps the service running on its own when onStop unbinds;
            // BIND_AUTO_CREATE would also create it if it were not running yet.
            startService(serviceIntent);
            bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final Fragment getCurrentFragment() {
        // Whichever fragment currently sits in content_frame; onBackPressed and
        // onNavigationItemSelected branch on its type.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    //Setup Navigation View
    public final void setupNavigationView() {
        // Needs navigationView, isTablet and appController to be set first, which is why onCreate
        // calls it only after assigning them.
        try {
            navigationView.setNavigationItemSelectedListener(this);
            updateMenuItems();
            if (!isTablet) {

                // Phones only: the header is inflated through the presenter into its header
                // layout, and the menu view's top padding is then zeroed so the items sit right
                // under it.
                View header = navigationView.presenter.layoutInflater.inflate(R.layout.nav_header_main, navigationView.presenter.headerLayout, false);
                navigationView.presenter.headerLayout.addView(header);

                View view = navigationView.presenter.menuView;
                view.setPadding(0, 0, 0, view.getPaddingBottom());

                ImageView backImageView = header.findViewById(R.id.backImageViewIV);
                // throttleFirst on the computation scheduler lets only the first click in any 500
                // ms window through, so rapid taps trigger CallbackDispatcher action 11 once.
                Observable<Unit> backClicks = ViewExtensions.clicks(backImageView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation());
                Disposable backClickObserver = backClicks.subscribe(new CallbackDispatcher(11, this));
                addDisposable(backClickObserver);
            }

            TextView versionAppTV = findViewById(R.id.versionAppTV);
            TextView websiteLinkTV = findViewById(R.id.websiteLinkTV);
            websiteLinkTV.setText("www.app-site.example");
            Observable<Unit> websiteClicks = ViewExtensions.clicks(websiteLinkTV)
                    .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation());
            // Throttled the same way and sent to ActionRouter with action 12; the subscription is
            // registered through addDisposable like the others.
            Disposable websiteClickObserver = websiteClicks.subscribe(new ActionRouter(12, this));
            addDisposable(websiteClickObserver);


            String versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // Everything from the first underscore on is dropped. For example, "2.4_beta" shows as
            // "Version 2.4" and stores "2.4" under "VersionUpdate"; a name without an underscore
            // is used whole.
            if (versionName.contains("_")) {
                String version = versionName.substring(0, versionName.indexOf("_"));
                versionAppTV.setText("Version " + version);
                PrefsHelper.putStringPref("VersionUpdate", version);

            } else {
                versionAppTV.setText("Version " + versionName);
                PrefsHelper.putStringPref("VersionUpdate", versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateMenuItems() {
        // Premium hides both upgrade and restore and also disables upgrade, while non-premium
        // shows and enables them. Called again after a purchase whenever the menu must reflect the
        // new flag.
        Menu m = navigationView.getMenu();

        if (appController.application.premium) {
            m.findItem(R.id.drawer_upgrade).setEnabled(false).setVisible(false);
            m.findItem(R.id.drawer_restore).setVisible(false);

        } else {
            m.findItem(R.id.drawer_upgrade).setEnabled(true).setVisible(true);
            m.findItem(R.id.drawer_restore).setVisible(true);
        }

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Asks billingClient about "inapp" items, and the listener feeds whatever list comes back into
     * handlePurchases. Without a billing client it shows only an error AlertDialog.
     */
    public final void restorePurchases() {
        if (billingClient != null) {
            a2.k_2.a_2 queryRequestBuilder = new a2.k_2.a_2();
            queryRequestBuilder.a = "inapp";
            a2.k_2 queryRequest = new a2.k_2(queryRequestBuilder);

            a2.h_2 listener = new a2.h_2() {
                @Override
                public void a(List list) {
                    MainActivity mainActivity = MainActivity.this;
                    handlePurchases(mainActivity, list);
                }
            };

            billingClient.O(queryRequest, listener);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.P.mTitle = "Error!";
            builder.setPositiveButton("Ok", null);
            builder.P.mMessage = "Please check you internet and restart the app.";
            builder.show();
        }
    }

    //START Dialogs
    public final void dismissPremiumPopup() {
        // isDialogShowing is reset only when the popup was actually showing, but the reference is
        // dropped in both cases.
        if (premiumPopup != null) {
            if (premiumPopup.isShowing()) {
                isDialogShowing = false;
                premiumPopup.dismiss();
            }
            premiumPopup = null;
        }
    }

    public final void showGetPremiumDialog(Context context) {
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            //Setting the layout
            View customView = View.inflate(context, R.layout.layout_get_premium_dialog, null);
            ScreenMetrics screenMetrics = new ScreenMetrics(context);

            // Clears any earlier popup, so the null check below always succeeds and a fresh popup
            // is built each time.
            dismissPremiumPopup();
            if (premiumPopup == null) {
                if (!isTablet) {
                    premiumPopup = new PopupWindow(customView, (int) (screenMetrics.width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT,
                            false);
                } else {
                    premiumPopup = new PopupWindow(customView, (int) (screenMetrics.width * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT,
                            false);

                }
            }

            int xOffset = 0;
            if (isTablet) {
                int popUpWidth = (int) (screenMetrics.width * 0.3);
                xOffset = popUpWidth / 2;

            }
            TextView cancelDialogTV = customView.findViewById(R.id.cancelDialogTV);
            TextView upgradeDialogTV = customView.findViewById(R.id.upgradeDialogTV);

            // Mode 0 marks these handlers as belonging to the premium dialog, and the confirm
            // dialog passes mode 1. Unlike the drawer clicks, these are not throttled.
            addDisposable(ViewExtensions.clicks(cancelDialogTV)
                    .subscribe(new MainDialogDismisser(this, 0)));

            addDisposable(ViewExtensions.clicks(upgradeDialogTV)
                    .subscribe(new MainActionHandler(this, 0)));

            FrameLayout frameLayout = findViewById(R.id.content_frame);
            premiumPopup.showAtLocation(frameLayout, Gravity.CENTER, xOffset, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Convert dialog
    public final void showConfirmDialog() {
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            //Setting the layout
            View customView = View.inflate(this, R.layout.layout_get_premium_dialog, null);
            ScreenMetrics screenMetrics = new ScreenMetrics(this);

            // Dismisses and drops any earlier confirm popup so each call starts from a new one.
            if (confirmPopup != null) {
                if (confirmPopup.isShowing()) confirmPopup.dismiss();
                confirmPopup = null;
            }
            if (confirmPopup == null) {
                if (!isTablet) {
                    confirmPopup = new PopupWindow(customView, (int) (screenMetrics.width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT,
                            false);
                } else {
                    confirmPopup = new PopupWindow(customView, (int) (screenMetrics.width * 0.35), ViewGroup.LayoutParams.WRAP_CONTENT,
                            false);

                }
            }

            int xOffset = 0;
            if (isTablet) {
                int popUpWidth = (int) (screenMetrics.width * 0.3);
                xOffset = popUpWidth / 2;

            }
            confirmPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView dialogTitleTV = customView.findViewById(R.id.dialogTitleTV);
            TextView dialogTextTV = customView.findViewById(R.id.dialogTextTV);
            TextView cancelDialogTV = customView.findViewById(R.id.cancelDialogTV);
            TextView upgradeDialogTV = customView.findViewById(R.id.upgradeDialogTV);

            // Strips the brackets from the list's toString. For example, [png, jpg] becomes "png,
            // jpg" for the message.
            String formats = PrefsHelper.getExtensions().toString().replace("[", "").replace("]", "").trim();

            dialogTitleTV.setText(getString(R.string.are_sure));
            // The file count comes from the static SelectedFiles.paths at the moment the dialog
            // opens.
            dialogTextTV.setText(getString(R.string.convert) + " " + SelectedFiles.paths.size() + " " + getString(R.string.convert_files) + " " + formats + " " + getString(R.string.convert_format));
            cancelDialogTV.setText(getString(R.string.no));
            upgradeDialogTV.setText(getString(R.string.yes));

            Observable<Unit> cancelClicks = ViewExtensions.clicks(cancelDialogTV);
            Disposable cancelClickObserver = cancelClicks.subscribe(new MainDialogDismisser(this, 1));
            addDisposable(cancelClickObserver);

            Observable<Unit> upgradeClicks = ViewExtensions.clicks(upgradeDialogTV);
            Disposable upgradeClickObserver = upgradeClicks.subscribe(new MainActionHandler(this, 1));
            addDisposable(upgradeClickObserver);

            FrameLayout frameLayout = findViewById(R.id.content_frame);
            confirmPopup.showAtLocation(frameLayout, Gravity.CENTER, xOffset, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A back step from a detail screen: the drawer marks its first item again, as each back step does.
    public final void onBack() {
        navigationView.setCheckedItem(navigationView.getMenu().getItem(0));
    }

    @Override
    public final void onBackPressed() {
        // An open drawer is closed first, and on the file list back finishes the activity. The
        // other fragments reset the drawer's checked item to the first entry.
        if (drawerLayout.isOpen()) {
            drawerLayout.close();

        } else if (getCurrentFragment() instanceof FileListFragment) {
            finish();

        } else if (getCurrentFragment() instanceof ConvertingFragment) {
            navigationView.setCheckedItem(navigationView.getMenu().getItem(0));
            ((ConvertingFragment) getCurrentFragment()).popToRootIfNeeded();

        } else if (getCurrentFragment() instanceof SettingsFragment) {
            navigationView.setCheckedItem(navigationView.getMenu().getItem(0));
            FragmentManager fragmentManager = ((AppCompatActivity) getCurrentFragment().getActivity()).getSupportFragmentManager();
            // popBackStack is asynchronous, so the count does not drop inside the loop and exactly
            // count - 1 pops are queued. With 3 entries, two pops run and the first entry stays.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                fragmentManager.popBackStack();
            }

        } else if (getCurrentFragment() instanceof PreferenceFragment2) {
            navigationView.setCheckedItem(navigationView.getMenu().getItem(0));
            PreferenceFragment2 fragment = (PreferenceFragment2) getCurrentFragment();
            FragmentManager fragmentManager = ((AppCompatActivity) fragment.getActivity()).getSupportFragmentManager();

            // Follows returnToHomeOnBack: unwind to the first back-stack entry, or pop only the
            // preference screen.
            if (((MainActivity) fragment.getActivity()).returnToHomeOnBack) {
                for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                    fragmentManager.popBackStack();
                }

            } else {
                fragmentManager.popBackStack();
            }

        } else super.onBackPressed();
    }

    //Main
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            appController = new FileManager();
            // The application object is stored on the FileManager before anything reads its
            // premium or ready flags.
            this.appController.application = (ImageConverterApplication) this.getApplication();

            currentActivity = this;

            //Billing Client
            if (null != purchaseListener) {
                if (purchaseListener != null) {
                    // The billing client gets purchaseListener, so later purchase updates reach
                    // handlePurchases. Any error thrown while starting setup with
                    // BillingSetupListener is swallowed.
                    this.billingClient = new a2.c_2(this, purchaseListener);


                } else {
                    this.billingClient = new a2.c_2(this);
                }


                try {
                    billingClient.P(new BillingSetupListener(this));
                } catch (Throwable unused) {
                }
            } else {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            //-----------------------------END Billing Client---------------------

            setTheme(R.style.AppTheme);
            try {
                AndroidMagick.setCacheDir(this);
            } catch (Exception e) {

            }

            // Must be set before setupNavigationView and the branches below, which unbox it.
            isTablet = getResources().getBoolean(R.bool.isTablet);

            Toolbar toolbar = findViewById(R.id.toolbar);
            getDelegate().setSupportActionBar(toolbar);
            getDelegate().getSupportActionBar().p();

            DisplayMetrics dm = getResources().getDisplayMetrics();

            navigationView = findViewById(R.id.navigationViewNV);
            drawerLayout = findViewById(R.id.drawerLayoutDL);

            // SelectedFiles holds static lists that survive activity recreation, so stale
            // selections from an earlier instance are cleared here.
            if (SelectedFiles.paths.size() > 0) {
                SelectedFiles.paths.clear();
            }

            if (SelectedFiles.extraPaths.size() > 0) {
                SelectedFiles.extraPaths.clear();
            }

            if (!isTablet) {
                drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar);
                this.drawerLayout.addDrawerListener(this.drawerToggle);

                // Moves the toggle's slider to fully open or closed and sets the matching
                // accessibility description, so the icon matches the drawer's current state.
                ActionBarDrawerToggle c = drawerToggle;
                // Sync the drawer indicator with the drawer's current open state.

                boolean isChecked = c.mDrawerLayout.isOpen();

                if (isChecked) {
                    c.setPosition(1.0F);

                } else {
                    c.setPosition(0.0F);
                }

                if (c.mDrawerIndicatorEnabled) {
                    int position = c.mDrawerLayout.isOpen() ? c.mCloseDrawerContentDescRes : c.mOpenDrawerContentDescRes;
                    c.setActionBarUpIndicator(c.mSlider, position);
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else if (isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Tablets get landscape, a navigation view 30% of the display width and a
                // transparent scrim so the content is not dimmed beside the drawer.
                navigationView.getLayoutParams().width = (int) (dm.widthPixels * 0.3);
                drawerLayout.setScrimColor(Color.TRANSPARENT);
            }

            setupNavigationView();

            // Loads the file list as the first screen and checks the first drawer item to match
            // it.
            ViewExtensions.replaceFragment(currentActivity, new FileListFragment(), null);
            navigationView.setCheckedItem(navigationView.getMenu().getItem(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Upgrade and restore return false so NavigationView does not show them as selected.
        // Preferences opens only when it is not already current and sets returnToHomeOnBack. Any
        // other item brings back the file list unless it is already showing.
        drawerLayout.close();
        int id = item.getItemId();
        if (id == R.id.drawer_upgrade) {
            showGetPremiumDialog(this);
            return false;
        } else if (id == R.id.drawer_restore) {
            restorePurchases();
            return false;
        } else if (id == R.id.drawer_preferences) {
            if (!(getCurrentFragment() instanceof PreferenceFragment2)) {
                returnToHomeOnBack = true;
                ViewExtensions.showFragment(this, new PreferenceFragment2(), "b");
            }
        } else if (!(getCurrentFragment() instanceof FileListFragment)) {
            ViewExtensions.replaceFragment(this, new FileListFragment(), null);
        }
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        try {
            // Deletes the cache directory that AndroidMagick was pointed at in onCreate. Errors
            // are printed and teardown goes on.
            DialogAndFileUtils.deleteRecursively(getCacheDir());

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appController.refresh();
        if (this.billingClient != null) {

            a2.c_2 bFHelper = this.billingClient;
            // Closes the billing client's connection step by step: the nested service connection
            // is detached under its lock, the service is unbound only when both s and r are set,
            // and the executor is stopped. Errors are logged, and l is set to 3 in the finally
            // block so that happens even after an exception.
            bFHelper.q.g(g5.b_2.T(12));
            try {
                if (bFHelper.o != null) {
                    bFHelper.o.d();
                }

                if (bFHelper.s != null) {
                    a2.s billingClientServiceConnection = bFHelper.s;
                    synchronized (billingClientServiceConnection.a) {
                        billingClientServiceConnection.c = null;
                        billingClientServiceConnection.b = true;
                    }
                }

                if (bFHelper.s != null && bFHelper.r != null) {
                    p_2.d("BillingClient", "Unbinding from service.");
                    bFHelper.p.unbindService(bFHelper.s);
                    bFHelper.s = null;
                }
                bFHelper.r = null;
                ExecutorService executorService = bFHelper.E;

                if (executorService != null) {
                    executorService.shutdownNow();
                    bFHelper.E = null;
                }
            } catch (Exception e) {
                p_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                bFHelper.l = 3;
            }

        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so the service is started and bound again each time the activity
        // becomes visible.
        this.startConvertService();
    }

    @Override
    public final void onStop() {
        this.appController.refresh();
        try {
            // Unbinding a connection that is not bound throws, so the call is wrapped and the
            // exception only printed.
            unbindService(serviceConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
