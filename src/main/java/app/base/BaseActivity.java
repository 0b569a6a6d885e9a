package app.base;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melviza.icon.R;
import com.melviza.icon.ui.ActivityBuyPremium;

/** Base of the app's newer screens, with the dialog that offers premium for a premium-only option. */
public class BaseActivity extends AppCompatActivity {

    public void showPremiumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.feature_preference);
        builder.setMessage(R.string.premium_only);
        builder.setPositiveButton(R.string.get_premium, (dialog, which) -> startActivity(new Intent(this, ActivityBuyPremium.class)));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
