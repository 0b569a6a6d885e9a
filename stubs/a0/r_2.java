// Stand-in for AndroidX core's outlined notification-channel calls under their obfuscated name
// (AndroidX is not served here), on the framework's NotificationChannel.
package a0;

import android.app.NotificationChannel;
import android.graphics.Color;

public class r_2 {

    public static void i(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }
}
