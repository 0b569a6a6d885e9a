package interim;

import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

import l1.NavController;
import l4.NavigationBarView;

/**
 * TEMPORARY SCAFFOLD for app.callback.CallbackDispatcher, deleted (and the importers pointed back at
 * app.callback.CallbackDispatcher) once that file compiles
 * (it names the drawer screen's classes). Holds only the branches that the bottom-nav screens
 * use, copied from that file.
 */
public final class CallbackDispatcher implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        NavController navController = (NavController) target;
        return navController.navigate(item.getItemId());
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 8:
                ConvertedFragment cf = (ConvertedFragment) target;
                ActivityResult activityResult = (ActivityResult) result;
                // -1 is RESULT_OK. Any other code, including a cancel, shows the failure toast.
                if (activityResult.getResultCode() == -1) {
                    // On Android 10 the item is removed only if a pending URI is also held. A
                    // position of -1 means nothing is marked for deletion.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        if (cf.pendingUri != null && cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    } else {
                        if (cf.selectedPosition != -1) {
                            cf.removeDeletedItem();
                        }
                    }
                } else {
                    Toast.makeText(cf.W(), "Photo couldn't be deleted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                HomeFragment hf = (HomeFragment) target;
                Boolean granted = (Boolean) result;
                if (granted.booleanValue()) hf.launchCamera();
                break;
        }
    }
}
