package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.b_2;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for AndroidX's ActivityResultLauncher under its obfuscated name (a = launch). The
 * callback is either the real-named ActivityResultCallback or the obfuscated b_2.
 */
public final class n_2 {
    final ResultRegistry registry;
    final int requestCode;
    final ActivityResultContract contract;
    final Object callback;

    n_2(ResultRegistry registry, int requestCode, ActivityResultContract contract, Object callback) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    /** launch */
    public void a(Object input) {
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
