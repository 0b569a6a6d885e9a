/*
 * Hands out request codes and routes launches and returns by them; codes count up from 0x100, not
 * AndroidX's random ones.
 */
package androidx.activity.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Stand-in for AndroidX's ActivityResultRegistry: gives each registered launcher a request code,
 * starts its intent (or asks for its permission) through the host fragment or activity, and hands
 * the parsed result to the launcher's callback.
 */
public final class ActivityResultRegistry {
    /** What a fragment or activity gives the registry. */
    public interface Host {
        Context hostContext();

        void startActivityForResult(Intent intent, int requestCode);

        void requestPermissions(String[] permissions, int requestCode);

        void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent,
                int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException;
    }

    private static int nextCode = 0x100;
    private final Host host;
    private final SparseArray<ActivityResultLauncher> launchers = new SparseArray<>();

    public ActivityResultRegistry(Host host) {
        this.host = host;
    }

    public ActivityResultLauncher register(ActivityResultCallback callback, ActivityResultContract contract) {
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, nextCode++ & 0xffff, contract, callback);
        launchers.put(launcher.requestCode, launcher);
        return launcher;
    }

    @SuppressWarnings("unchecked")
    void launch(ActivityResultLauncher launcher, Object input) {
        Context context = host.hostContext();
        Object synchronous = launcher.contract.getSynchronousResult(context, input);
        if (synchronous != null) {
            // Dispatched at once, inside launch; AndroidX posts a synchronous result to the main
            // thread.
            launcher.dispatch(synchronous);
        } else if (launcher.contract instanceof ActivityResultContracts.RequestPermission) {
            host.requestPermissions(new String[]{(String) input}, launcher.requestCode);
        } else if (input instanceof IntentSenderRequest) {
            IntentSenderRequest request = (IntentSenderRequest) input;
            try {
                host.startIntentSenderForResult(request.intentSender, launcher.requestCode, request.fillInIntent,
                        request.flagsMask, request.flagsValues, 0, null);
            } catch (IntentSender.SendIntentException e) {
                // Data is null here; AndroidX sends an Intent holding the exception.
                launcher.dispatch(launcher.contract.parseResult(Activity.RESULT_CANCELED, null));
            }
        } else {
            host.startActivityForResult(launcher.contract.createIntent(context, input), launcher.requestCode);
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultLauncher launcher = launchers.get(requestCode);
        if (launcher == null) return false;
        launcher.dispatch(launcher.contract.parseResult(resultCode, data));
        return true;
    }

    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        ActivityResultLauncher launcher = launchers.get(requestCode);
        if (launcher == null) return false;
        Intent data = new Intent().putExtra(ActivityResultContracts.RequestPermission.EXTRA_GRANTS, grantResults);
        launcher.dispatch(launcher.contract.parseResult(Activity.RESULT_OK, data));
        return true;
    }
}
