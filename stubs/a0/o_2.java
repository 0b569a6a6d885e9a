// Stand-in for AndroidX NotificationCompat.Builder under its obfuscated name (AndroidX is not served
// here); it builds through the framework's Notification.Builder.
package a0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class o_2 {

    public final Context context;
    /** The notification whose icon and vibration callers set directly. */
    public final Notification r = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int h;
    public int k;
    public int l;
    public boolean m;
    public String p;
    public n_2 style;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.p = channelId;
    }

    /** Length limit of the title and texts, as NotificationCompat keeps it. */
    public static CharSequence c(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /** Sets a flag: 2 ongoing, 8 only alert once, 16 auto cancel. */
    public void d(int flag) {
        r.flags |= flag;
    }

    public void e(n_2 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, p)
                .setSmallIcon(r.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(h)
                .setProgress(k, l, m)
                .setOngoing((r.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((r.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((r.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setVibrate(r.vibrate);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}
