package k7;

import com.google.gson.JsonElement;

/** Stand-in for Gson's JsonElement under its obfuscated name; holds the served Gson's element. */
public abstract class l_2 {
    public final JsonElement element;

    l_2(JsonElement element) {
        this.element = element;
    }
}
