/*
 * Routes callbacks from many unrelated sources through one class. Each interface method casts
 * target, and usually its argument, to the type its branch needs, so a kind paired with a target
 * of another type fails with ClassCastException at call time. accept, apply, then(Task) and
 * onActivityResult switch on kind, while then(Object), c, handle, commitContent and g ignore it.
 * ContentCommitConnection feeds input-method content into commitContent.
 */
package app.ime;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.ShowPlansRunnable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat.BuilderCompat;
import androidx.core.view.ContentInfoCompat.BuilderCompat31Impl;
import androidx.core.view.ContentInfoCompat.BuilderCompatImpl;
import androidx.core.view.ViewCompat;

import app.convert.ui.ConvertingFragment;
import ui.FileListFragment;
import app.handlers.BillingSetupListener;
import app.preference.PreferenceAdapter;
import app.util.AndroidVersion;
import app.util.DialogAndFileUtils;
import app.util.PathUtils;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;
import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.ActivitySelectedFiles;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;
import com.melviza.icon.ui.main.view.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.text.Charsets;

import preference.PreferenceFragment2;

import a2.g_2;

import io.reactivex.functions.Consumer;

/**
 * Implements several callback interfaces at once; {@link #kind} selects which
 * behaviour runs and {@link #target} holds the object it acts on.
 */
public final class ActionRouter implements ContentCommitHandler, SQLiteEventStore.Function, r5.a_2,
		Deferred.DeferredHandler, Continuation, SuccessContinuation, Transformer, g_2, ActivityResultCallback, Consumer<Object> {

	/**
	 * Only 1, 4, 9, 11, 12 and 13 are tested, each by one method; any other value, or a tested
	 * value reaching another method, takes that method's default branch.
	 */
	public final int kind;
	/**
	 * Never checked when stored; a mismatch only shows up as ClassCastException on the first call
	 * that casts it.
	 */
	public final Object target;

	public ActionRouter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object arg) {
		switch (kind) {
			case 11:
				ConvertingFragment fragment = (ConvertingFragment) target;
				fragment.popToRootIfNeeded();
				break;
			case 12: { // open the website
				// The target is cast to MainActivity but only used as a Context; if no installed
				// app handles ACTION_VIEW for the URI, startActivity throws
				// ActivityNotFoundException.
				Context act = (MainActivity) target;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.homepage.example"));
				act.startActivity(intent);
				break;
			}
			case 13: {
				FileListFragment fileListFragment = (FileListFragment) target;
				// The dialog is closed whether or not the permission is already held, so both the
				// granted path and the request path start with it gone.
				if (fileListFragment.permissionDialog.isShowing()) {
					fileListFragment.permissionDialog.dismiss();
				}
				// Before Android R the write permission is checked, and from R on the read
				// permission; each request uses its own request code, 106 or 1132, so the two
				// cases come back apart in the permission result.
				if (!AndroidVersion.isAndroidROrLater()) {
					if (fileListFragment.hasPermission(fileListFragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
						fileListFragment.onPermissionGranted();
					} else {
						fileListFragment.askPermissions(106, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
					}
				} else if (fileListFragment.hasPermission(fileListFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
					fileListFragment.onPermissionGranted();
				} else {
					fileListFragment.askPermissions(1132, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
				}
				break;
			}
			default:
				PreferenceFragment2 fragment2 = (PreferenceFragment2) target;
				if (fragment2.popupWindow.isShowing()) {
					fragment2.popupWindow.dismiss();
					fragment2.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
				PreferenceAdapter adapter = fragment2.adapter;
				adapter.dropDownHolder.spinner.setEnabled(true);
				adapter.dropDownHolder.spinner.setClickable(true);
				fragment2.adapter.setDropDownSelection(true);
				break;
		}
	}

	@Override
	public Object apply(Object arg) {
		switch (kind) {
			case 1: { // record each dropped row from the cursor
				SQLiteEventStore router = (SQLiteEventStore) target;
				Cursor cur = (Cursor) arg;
				// moveToNext walks from the cursor's current position to the end, reading column 0
				// as the count and column 1 as the name; an empty cursor records nothing, and
				// every row is recorded with reason MESSAGE_TOO_OLD.
				while (cur.moveToNext()) {
					int count = cur.getInt(0);
					String name = cur.getString(1);
					router.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, name);
				}
				return null;
			}
			default: { // encode a session event to bytes
				SessionEvent event = (SessionEvent) arg;
				// Any kind other than 1 lands here; the JSON string is logged under the
				// EventGDTLogger tag before being returned as UTF-8 bytes.
				String json = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
				Log.d("EventGDTLogger", "Session Event: ".concat(json));
				return json.getBytes(Charsets.UTF_8);
			}
		}
	}

	@Override
	public Object then(Task task) {
		switch (kind) {
			case 4: {
				CountDownLatch latch = (CountDownLatch) target;
				// The latch counts down whatever the task's outcome, so a thread waiting on it
				// resumes after failure too.
				latch.countDown();
				return null;
			}
			default: { // forward the task's outcome to the completion source
				TaskCompletionSource source = (TaskCompletionSource) target;
				// When task.isSuccessful() is false and task.getException() is null, nothing is passed
				// to the source.
				if (task.isSuccessful()) {
					// getResult is read only after isSuccessful, so a failed task's exception is
					// never rethrown from here.
					source.setResult(task.getResult());
				} else if (task.getException() != null) {
					source.setException(task.getException());
				}
				return null;
			}
		}
	}

	@Override
	public Task then(Object arg) {
		// Ignores kind and arg and returns an already completed Task holding the FetchResponse
		// stored as target.
		ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) target;
		return Tasks.forResult(response);
	}

	@Override
	public void c(Bundle bundle) {
		((p5.a_2) target).a.c(bundle);
	}

	@Override
	public void handle(Provider deferredValue) {
		((f7.a_2) deferredValue.get()).a();
		// The message is written only when debug logging is enabled for this tag.
		if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
			Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", (Throwable) null);
		}
	}

	@Override
	public void onActivityResult(Object value) {
		switch (kind) {
			case 9: {
				ActivitySelectedFiles files = (ActivitySelectedFiles) target;
				Boolean granted = (Boolean) value;
				if (granted.booleanValue()) {
					files.onPermissionGranted();
				}
				break;
			}
			default: { // file picker result
				// Any kind other than 9 expects a HomeFragment target and an ActivityResult value.
				HomeFragment home = (HomeFragment) target;
				ActivityResult result = (ActivityResult) value;
				ArrayList<String> selected = new ArrayList<>();
				// Any result code other than RESULT_OK leaves the selection untouched. A single URI
				// and a multi-select ClipData are both collected into one list.
				if (result.getResultCode() == Activity.RESULT_OK) {
					Intent data = result.getData();
					// The single URI and the ClipData items are both added when both are present;
					// for example, three picked files arriving as a three-item ClipData with no
					// single URI yield three paths.
					if (data.getData() != null) {
						selected.add(PathUtils.getRealPath(home.getActivity(), data.getData()));
					}
					if (data.getClipData() != null) {
						ClipData clipData = data.getClipData();
						int i = 0;
						while (i < clipData.getItemCount()) {
							ClipData.Item item = clipData.getItemAt(i);
							selected.add(PathUtils.getRealPath(home.getActivity(), item.getUri()));
							i++;
						}
					}
					// Paths are filtered before the hand-off, and the fragment is called on every
					// RESULT_OK, even when the list ends up empty.
					home.handleSelectedFiles(DialogAndFileUtils.filterFiles(selected));
				}
				break;
			}
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean commitContent(ContentInfoCompat inputContentInfo, int flags, Bundle opts) {
		// This local shadows the field and names the view that receives the content; kind is not
		// consulted.
		View target = (View) this.target;
		// Read access is requested only on API 25+ when INPUT_CONTENT_GRANT_READ_URI_PERMISSION is
		// set; if the request fails, false makes the wrapper hand the content to the wrapped
		// connection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
				&& (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			// Grant read access to the content before handing it over.
			try {
				inputContentInfo.impl.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}
			// The platform object goes into a copy of opts, or into a new Bundle when opts is
			// null, so the caller's bundle is left unchanged.
			InputContentInfo info = (InputContentInfo) inputContentInfo.impl.getInputContentInfo();
			if (opts == null) {
				opts = new Bundle();
			} else {
				opts = new Bundle(opts);
			}
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
		}

		ClipData clip = new ClipData(inputContentInfo.impl.getDescription(),
				new ClipData.Item(inputContentInfo.impl.getContentUri()));

		BuilderCompat builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			builder = new BuilderCompat31Impl(clip, 2);
		} else {
			builder = new BuilderCompatImpl(clip, 2);
		}
		builder.setLinkUri(inputContentInfo.impl.getLinkUri());
		builder.setExtras(opts);
		// performReceiveContent returns whatever the view did not consume, so null means
		// everything was taken and true is returned; any leftover gives false, and
		// ContentCommitConnection then passes the original content to the connection it wraps.
		return ViewCompat.performReceiveContent(target, builder.build()) == null;
	}

	@Override
	public void g(com.android.billingclient.api.a_2 billingResult, ArrayList purchases) {
		BillingSetupListener listener = (BillingSetupListener) target;
		// Ignores kind. Code 0 stores the list on the premium activity and shows the plans on its
		// UI thread only when the list is non-empty; any other code is just logged.
		if (billingResult.a == 0) {
			Log.e("AppPurchase", "Premium SKU  " + purchases);
			if (!purchases.isEmpty()) {
				ActivityBuyPremium premium = listener.premium;
				premium.productDetailsList = purchases;
				premium.runOnUiThread(new ShowPlansRunnable(7, listener));
			}
		} else {
			Log.e("AppPurchase", "responseCode: " + billingResult.a);
		}
	}
}
