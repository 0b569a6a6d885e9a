package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for AndroidX's ActivityResultLauncher. The callback is either the real-named
 * ActivityResultCallback or the obfuscated b_2.
 */
public final class ActivityResultLauncher {
    final ActivityResultRegistry registry;
    final int requestCode;
    final ActivityResultContract contract;
    final Object callback;

    ActivityResultLauncher(ActivityResultRegistry registry, int requestCode, ActivityResultContract contract, Object callback) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        registry.launch(this, input);
    }

    @SuppressWarnings("unchecked")
    void dispatch(Object result) {
        if (callback instanceof b_2) {
            ((b_2) callback).e(result);
        } else {
            ((ActivityResultCallback) callback).onActivityResult(result);
        }
    }
}
