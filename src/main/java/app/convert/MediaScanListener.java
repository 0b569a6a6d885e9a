package app.convert;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Hears that a converted file was added to the media store; the result is only logged. */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", path + " -> " + uri);
    }
}
