package k7;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson under its obfuscated name, handing on to the served Gson: b = getAdapter,
 * d = newJsonWriter, e = toJson(value or element), f = toJson(value, type, writer).
 */
public final class h_2 {
    private final Gson gson = new Gson();

    /** A type adapter whose a() reads one value. */
    public static final class Adapter<T> {
        private final TypeAdapter<T> adapter;

        Adapter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public T a(JsonReader reader) throws IOException {
            return adapter.read(reader);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Adapter<T> b(q7.a_2<T> token) {
        return new Adapter<>((TypeAdapter<T>) gson.getAdapter(TypeToken.get(token.b)));
    }

    public JsonWriter d(Writer writer) throws IOException {
        return gson.newJsonWriter(writer);
    }

    public String e(Object value) {
        return gson.toJson(value);
    }

    public String e(l_2 element) {
        return gson.toJson(element.element);
    }

    public void f(Object value, Type type, JsonWriter writer) throws IOException {
        gson.toJson(value, type, writer);
    }
}
