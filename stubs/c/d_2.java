package c;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in for AndroidX's StartActivityForResult contract under its obfuscated name. */
public final class d_2 extends ActivityResultContract<Intent, a_2> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public a_2 parseResult(int resultCode, Intent intent) {
        return new a_2(resultCode, intent);
    }
}
