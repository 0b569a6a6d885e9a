package c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in for AndroidX's TakePicture contract under its obfuscated name: the photo goes to the given Uri. */
public final class f_2 extends ActivityResultContract<Uri, Boolean> {
    @Override
    public Intent createIntent(Context context, Uri input) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode == -1;
    }
}
