package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

/** Stand-in for AndroidX's ActivityResultContracts: the contracts that the app registers. */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /**
     * RequestPermission: the input is a permission name, the result whether it is granted. A
     * permission already held answers at once.
     */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        public static final String ACTION = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(ACTION).putExtra(EXTRA_PERMISSIONS, new String[]{input});
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            if (intent == null || resultCode != Activity.RESULT_OK) return false;
            int[] grants = intent.getIntArrayExtra(EXTRA_GRANTS);
            return grants != null && grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public Boolean getSynchronousResult(Context context, String input) {
            return context.checkSelfPermission(input) == PackageManager.PERMISSION_GRANTED ? Boolean.TRUE : null;
        }
    }

    /** StartActivityForResult: the input is the Intent to start, the result its code and data. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    /**
     * StartIntentSenderForResult: the input is an IntentSenderRequest, which the result registry
     * sends; the result is the code and data that come back.
     */
    public static final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
        public static final String ACTION = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";

        @Override
        public Intent createIntent(Context context, IntentSenderRequest input) {
            return new Intent(ACTION);
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    /** TakePicture: the photo goes to the given Uri. */
    public static final class TakePicture extends ActivityResultContract<Uri, Boolean> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input);
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK;
        }
    }
}
