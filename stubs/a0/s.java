// Stand-in for AndroidX core's outlined notification-channel calls under their obfuscated name
// (AndroidX is not served here), on the framework's NotificationChannel.
package a0;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public class s {

    public static NotificationChannel c(String id, CharSequence name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void i(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
