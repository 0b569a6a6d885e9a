package k7;

import com.google.gson.JsonNull;

/** Stand-in for Gson's JsonNull under its obfuscated name (k = the instance). */
public final class n_2 {
    public static final JsonNull k = JsonNull.INSTANCE;

    private n_2() {
    }
}
