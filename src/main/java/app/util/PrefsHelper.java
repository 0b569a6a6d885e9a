/*
 * Reads and writes app settings in one private SharedPreferences file named Mypref. Booleans, ints
 * and strings are stored directly; the extensions list is kept as JSON under KEY_EXTENSIONS,
 * written by saveExtensions with Gson and read back by getExtensions as an ArrayList of strings
 * through StringArrayListToken. The prefs field is set when the class is first loaded, so
 * ImageConverterApplication.instance must already be set by then.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.melviza.icon.ImageConverterApplication;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class PrefsHelper {

    public static final SharedPreferences prefs = ImageConverterApplication.instance
            .getSharedPreferences("Mypref", Context.MODE_PRIVATE);

    // The stored boolean under the key, or the default when none is stored.
    public static boolean validate(String value, Boolean isJSON) {
        return prefs.getBoolean(value, isJSON);
    }

    /**
     * The default comes first and the key second, the reverse of SharedPreferences.getInt.
     */
    public static int getIntPref(int defValue, String prefName) {
        return prefs.getInt(prefName, defValue);
    }

    public static ArrayList getExtensions() {
        Gson gson = new Gson();
        String json = prefs.getString("KEY_EXTENSIONS", "");
        Type type = new StringArrayListToken().getType();
        Object list = null;
        if (json != null) {
            StringReader stringReader = new StringReader(json);
            JsonReader reader = new JsonReader(stringReader);
            boolean isEmpty = true;
            // Lenient only while the value is parsed; the finally block turns it back off so the
            // trailing check below is strict.
            reader.setLenient(true);
            try {
                reader.peek();
                isEmpty = false;
                list = gson.getAdapter(TypeToken.get(type)).read(reader);
            } catch (EOFException e) {
                // An empty document reads as null.
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
            } finally {
                reader.setLenient(false);
            }
            // Nothing was read for an empty or null document, so there is nothing left to check.
            if (list != null) {
                // The whole stored value must have been consumed.
                try {
                    // Only whitespace may follow the list; anything else makes this throw instead
                    // of returning the list.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
        }
        return (ArrayList) list;
    }

    public static void putBooleanPref(String prefName, boolean prefValue) {
        SharedPreferences.Editor pref = prefs.edit();
        pref.putBoolean(prefName, prefValue);
        // commit writes synchronously, unlike saveExtensions, which uses apply.
        pref.commit();
    }

    public static void putIntPref(int prefValue, String prefName) {
        SharedPreferences.Editor pref = prefs.edit();
        pref.putInt(prefName, prefValue);
        pref.commit();
    }

    public static void saveExtensions(ArrayList extensions) {
        SharedPreferences.Editor pref = prefs.edit();
        Gson gson = new Gson();
        String input;
        // A null list is stored as the JSON text null, which getExtensions reads back as null.
        if (extensions == null) {
            input = gson.toJson(JsonNull.INSTANCE);
        } else {
            // Serialises with the list's runtime class.
            Class type = extensions.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(extensions, type, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            input = writer.toString();
        }
        pref.putString("KEY_EXTENSIONS", input);
        pref.apply();
    }

    public static void putStringPref(String prefKey, String prefValue) {
        // A null or empty key is ignored and nothing is written.
        if (!TextUtils.isEmpty(prefKey)) {
            SharedPreferences.Editor pref = prefs.edit();
            pref.putString(prefKey, prefValue);
            pref.commit();
        }
    }

}
