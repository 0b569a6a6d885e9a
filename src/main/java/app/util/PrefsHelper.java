package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melviza.icon.ImageConverterApplication;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;

import k7.m_2;
import k7.n_2;
import k7.r_2;

public final class PrefsHelper {

    /**
     * All helpers share the "Mypref" file. ImageConverterApplication.instance must be set before
     * this class is first used.
     */
    public static final SharedPreferences prefs = ImageConverterApplication.instance
            .getSharedPreferences("Mypref", Context.MODE_PRIVATE);

    // The stored boolean under the key, or the default when none is stored.
    public static boolean validate(String value, Boolean isJSON) {
        return prefs.getBoolean(value, isJSON);
    }

    /**
     * The default comes first and the name second.
     */
    public static int getIntPref(int defValue, String prefName) {
        return prefs.getInt(prefName, defValue);
    }

    /**
     * Returns null when nothing is stored, because the default empty string reads as an empty
     * document. Malformed data throws instead of returning null.
     */
    public static ArrayList getExtensions() {
        k7.h_2 gson = new k7.h_2();
        String json = prefs.getString("KEY_EXTENSIONS", "");
        Type type = new StringArrayListToken().b;
        Object list = null;
        if (json != null) {
            StringReader stringReader = new StringReader(json);
            r7.a_2 reader = new r7.a_2(stringReader);
            boolean isEmpty = true;
            reader.l = true;
            try {
                reader.e0();
                isEmpty = false;
                list = gson.b(new q7.a_2<>(type)).a(reader);
            } catch (EOFException e) {
                // An empty document reads as null.
                if (!isEmpty) {
                    throw new r_2(e);
                }
            } catch (IllegalStateException e) {
                throw new r_2(e);
            } catch (IOException e) {
                throw new r_2(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
            } finally {
                reader.l = false;
            }
            if (list != null) {
                // The whole stored value must have been consumed.
                try {
                    if (reader.e0() != 10) {
                        throw new m_2("JSON document was not fully consumed.");
                    }
                } catch (r7.c_2 e) {
                    throw new r_2(e);
                } catch (IOException e) {
                    throw new m_2(e);
                }
            }
        }
        return (ArrayList) list;
    }

    /**
     * commit writes synchronously, unlike saveExtensions, which uses apply.
     */
    public static void putBooleanPref(String prefName, boolean prefValue) {
        SharedPreferences.Editor pref = prefs.edit();
        pref.putBoolean(prefName, prefValue);
        pref.commit();
    }

    /**
     * The value comes before the name, which is the opposite order to putBooleanPref.
     */
    public static void putIntPref(int prefValue, String prefName) {
        SharedPreferences.Editor pref = prefs.edit();
        pref.putInt(prefName, prefValue);
        pref.commit();
    }

    /**
     * The list is serialized using its runtime class. apply updates memory at once and writes to
     * disk later, so a read right after sees the new value.
     */
    public static void saveExtensions(ArrayList extensions) {
        SharedPreferences.Editor pref = prefs.edit();
        k7.h_2 gson = new k7.h_2();
        String input;
        if (extensions == null) {
            input = gson.e(n_2.k);
        } else {
            Class type = extensions.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.f(extensions, type, gson.d(writer));
            } catch (IOException e) {
                throw new m_2(e);
            }
            input = writer.toString();
        }
        pref.putString("KEY_EXTENSIONS", input);
        pref.apply();
    }

    public static void putStringPref(String prefKey, String prefValue) {
        // An empty or null key is silently ignored. A null value removes the key.
        if (!TextUtils.isEmpty(prefKey)) {
            SharedPreferences.Editor pref = prefs.edit();
            pref.putString(prefKey, prefValue);
            pref.commit();
        }
    }

}
