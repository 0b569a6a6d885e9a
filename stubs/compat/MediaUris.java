package compat;

import android.net.Uri;
import android.provider.MediaStore;

/** Stand-in for AndroidX Core's MediaStore helper under an obfuscated name: the Downloads collection. */
public final class MediaUris {
    private MediaUris() {
    }

    public static Uri getDownloadsUri() {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }
}
