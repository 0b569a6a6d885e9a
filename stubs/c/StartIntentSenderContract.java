package c;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.h_2;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for AndroidX's StartIntentSenderForResult contract: the input is an IntentSenderRequest,
 * which the result registry sends; the result is the code and data that come back.
 */
public final class StartIntentSenderContract extends ActivityResultContract<h_2, ActivityResult> {
    public static final String ACTION = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";

    @Override
    public Intent createIntent(Context context, h_2 input) {
        return new Intent(ACTION);
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
