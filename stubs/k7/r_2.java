package k7;

import com.google.gson.JsonParseException;

/** Stand-in for Gson's JsonSyntaxException under its obfuscated name. */
public final class r_2 extends JsonParseException {
    public r_2(Throwable cause) {
        super(cause);
    }
}
