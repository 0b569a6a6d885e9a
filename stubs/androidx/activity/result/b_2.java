package androidx.activity.result;

/** Stand-in for AndroidX Activity's ActivityResultCallback under its obfuscated name (e = onActivityResult). */
public interface b_2 {
    void e(Object result);
}
