package r7;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for Gson's JsonReader under its obfuscated name, on the served Gson's reader: field l
 * is the lenient flag, e0() is peek() as the token's ordinal plus one (10 = END_DOCUMENT).
 */
public final class a_2 extends JsonReader {
    public boolean l;

    public a_2(Reader in) {
        super(in);
    }

    public int e0() throws IOException {
        setLenient(l);
        return peek().ordinal() + 1;
    }
}
