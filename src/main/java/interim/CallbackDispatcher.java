package interim;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;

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
            default:
                HomeFragment hf = (HomeFragment) target;
                Boolean granted = (Boolean) result;
                if (granted.booleanValue()) hf.launchCamera();
                break;
        }
    }
}
