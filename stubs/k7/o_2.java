package k7;

import com.google.gson.JsonObject;

/** Stand-in for Gson's JsonObject under its obfuscated name; holds the served Gson's object. */
public final class o_2 extends l_2 {
    public o_2(JsonObject object) {
        super(object);
    }
}
