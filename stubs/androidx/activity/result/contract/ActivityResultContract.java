package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AndroidX Activity's ActivityResultContract: turns a launcher's input into an Intent
 * and the returned code and data into the callback's result. A contract that can answer without
 * starting anything returns that answer from getSynchronousResult.
 */
public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    public O getSynchronousResult(Context context, I input) {
        return null;
    }
}
