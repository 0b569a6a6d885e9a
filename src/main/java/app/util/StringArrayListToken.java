package app.util;

import java.util.ArrayList;

/**
 * getExtensions uses field b of this subclass as the type the stored extensions are read as.
 */
public final class StringArrayListToken extends q7.a_2<ArrayList<String>> {

}
