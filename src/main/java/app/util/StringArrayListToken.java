package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * getExtensions uses the type of this subclass as the type the stored extensions are read as.
 */
public final class StringArrayListToken extends TypeToken<ArrayList<String>> {

}
