package v7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.ResultRegistry;
import androidx.fragment.app.n_2;

/**
 * Stand-in for AndroidX AppCompatActivity under an obfuscated name, on the framework's Activity,
 * with the activity-result API (registerForActivityResult) of ComponentActivity.
 */
public class BaseActivity extends Activity implements ResultRegistry.Host {
    private final ResultRegistry results = new ResultRegistry(this);

    public final n_2 registerForActivityResult(ActivityResultContract contract, Object callback) {
        return results.register(callback, contract);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!results.onRequestPermissionsResult(requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Context hostContext() {
        return this;
    }
}
