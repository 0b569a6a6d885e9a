// Stand-in for AndroidX core's outlined notification-channel calls under their obfuscated name
// (AndroidX is not served here), on the framework's NotificationChannel.
package a0;

import android.app.NotificationChannel;

public class t_2 {

    /** An outlined API-level guard; the framework classes are always present here. */
    public static void j() {
    }

    public static void l(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
