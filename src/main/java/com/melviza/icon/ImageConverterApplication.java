/*
 * Sets up process-wide state when the app starts. onCreate stores the instance in a static field,
 * runs the shared setup, loads the premium, rating and counter values from preferences and picks
 * the save folder, then clears the static selected-file lists so no earlier selection carries
 * over. It next sets the image library cache, sends an asynchronous login-token request whose
 * reply goes to LoginTokenCallback, and starts the ad SDK, background services and analytics.
 */
package com.melviza.icon;

import android.os.Environment;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import api.ApiClient;
import api.ApiFactory;
import api.ApiService;
import base.AppSetup;
import base.BaseApplication;

import magick.AndroidMagick;

import network.LoginTokenCallback;
import startup.ServiceInitializer;

import app.util.AndroidVersion;
import app.util.PathUtils;
import app.util.PrefsHelper;
import app.util.SelectedFiles;

public class ImageConverterApplication extends BaseApplication {
	public boolean premium;
	public String	saveLocation;
	public boolean	loading;
	public int		totalCreated;
	public boolean	hasRated;
	public boolean	ready;
	public String	pendingTitle;
	/**
	 * Set in onCreate, so it stays null until the application has been created.
	 */
	public static ImageConverterApplication instance;
	public FirebaseAnalytics mFirebaseAnalytics;

	public ImageConverterApplication()
	{
		this.premium = false;
		this.loading = false;
		this.totalCreated = 0;
		this.hasRated = false;
		this.ready = false;
		this.pendingTitle = "";
	}
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		AppSetup.init(instance);

		this.premium = PrefsHelper.validate("KEY_APP_PREMIUM", false);
		// Before Android R the default folder is ImageConverter under external storage; from R on
		// it comes from PathUtils.createDownloadPath. A saved KEY_SAVE_LOCATION preference wins
		// over either default.
		if (!AndroidVersion.isAndroidROrLater()) {
			String predefinedSaveLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ImageConverter" + "/";

			if (predefinedSaveLocation.equals("")) {
				this.saveLocation = PrefsHelper.prefs
						.getString("KEY_SAVE_LOCATION", "");
			} else {
				this.saveLocation = PrefsHelper.prefs
						.getString("KEY_SAVE_LOCATION", predefinedSaveLocation);
			}
		} else {
			String predefinedSaveLocation = PathUtils.createDownloadPath(instance);

			if (predefinedSaveLocation.equals("")) {
				this.saveLocation = PrefsHelper.prefs
						.getString("KEY_SAVE_LOCATION", "");
			} else {
				this.saveLocation = PrefsHelper.prefs
						.getString("KEY_SAVE_LOCATION", predefinedSaveLocation);
			}
		}

		this.totalCreated = PrefsHelper.getIntPref(0,
				"KEY_TOTAL_CREATED");
		this.hasRated = PrefsHelper.validate("KEY_HAS_RATED", false);

		if (SelectedFiles.files.size() > 0) {
			SelectedFiles.files.clear();
		}
		if (SelectedFiles.filePaths.size() > 0) {
			SelectedFiles.filePaths.clear();
		}

		// A failure to set the cache directory is printed and start-up carries on.
		try {
			AndroidMagick.setCacheDir(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApiService apiService = ApiClient.getClient(ApiFactory.baseUrl()).create();

		apiService.getLoginToken().enqueue(new LoginTokenCallback(this));

		/* Initialize Audience Network SDK */
		AudienceNetworkAds.initialize(this);

		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		ServiceInitializer.init(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}
}
