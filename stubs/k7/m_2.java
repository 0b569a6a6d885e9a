package k7;

import com.google.gson.JsonParseException;

/** Stand-in for Gson's JsonIOException under its obfuscated name. */
public final class m_2 extends JsonParseException {
    public m_2(String message) {
        super(message);
    }

    public m_2(Throwable cause) {
        super(cause);
    }
}
