package g7;

import com.google.gson.Gson;

/** Stand-in for Firebase Sessions' event encoder under its obfuscated name (b.a = encode to JSON). */
public final class w_2 {
    public static final w_2 b = new w_2();

    public String a(Object event) {
        return new Gson().toJson(event);
    }
}
