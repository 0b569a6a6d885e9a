/*
 * Passes launches to its registry; unlike AndroidX's launcher, it offers no unregister.
 */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in for AndroidX's ActivityResultLauncher. */
public final class ActivityResultLauncher {
    final ActivityResultRegistry registry;
    final int requestCode;
    final ActivityResultContract contract;
    final ActivityResultCallback callback;

    ActivityResultLauncher(ActivityResultRegistry registry, int requestCode, ActivityResultContract contract, ActivityResultCallback callback) {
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
        callback.onActivityResult(result);
    }
}
