package r7;

import java.io.IOException;

/** Stand-in for Gson's MalformedJsonException under its obfuscated name. */
public final class c_2 extends IOException {
    public c_2(String message) {
        super(message);
    }
}
