package ja;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for Kotlin's Charsets under its obfuscated name (b = UTF-8). */
public final class a_2 {
    public static final Charset b = StandardCharsets.UTF_8;

    private a_2() {
    }
}
