// Stand-in for AndroidX NotificationCompat.BigTextStyle under its obfuscated name (AndroidX is not
// served here): the expanded text that o_2 hands to the framework's BigTextStyle.
package a0;

public class n_2 {

    public CharSequence b;
}
