package text;

/** Stand-in for a Kotlin string helper under an obfuscated name. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String a, String b) {
        return a.concat(b);
    }
}
