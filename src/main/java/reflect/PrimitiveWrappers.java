/*
 * Builds, once at class load, a read-only lookup from each of the nine primitive Class objects,
 * void.class included, to its wrapper class.
 */
package reflect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each primitive type to its wrapper class.
 */
public final class PrimitiveWrappers {

    /**
     * get returns null for any class that is not a primitive, and put throws
     * UnsupportedOperationException because the map is unmodifiable.
     */
    public static final Map<Class<?>, Class<?>> primitiveToWrapper;

    static {
        // With the default load factor of 0.75, a capacity of 16 holds 12 entries before resizing,
        // so the nine entries never cause one.
        final Map<Class<?>, Class<?>> primToWrap = new HashMap<Class<?>, Class<?>>(16);
        final Map<Class<?>, Class<?>> wrapToPrim = new HashMap<Class<?>, Class<?>>(16);

        primToWrap.put(boolean.class, Boolean.class);
        wrapToPrim.put(Boolean.class, boolean.class);
        primToWrap.put(byte.class, Byte.class);
        wrapToPrim.put(Byte.class, byte.class);
        primToWrap.put(char.class, Character.class);
        wrapToPrim.put(Character.class, char.class);
        primToWrap.put(double.class, Double.class);
        wrapToPrim.put(Double.class, double.class);
        primToWrap.put(float.class, Float.class);
        wrapToPrim.put(Float.class, float.class);
        primToWrap.put(int.class, Integer.class);
        wrapToPrim.put(Integer.class, int.class);
        primToWrap.put(long.class, Long.class);
        wrapToPrim.put(Long.class, long.class);
        primToWrap.put(short.class, Short.class);
        wrapToPrim.put(Short.class, short.class);
        primToWrap.put(void.class, Void.class);
        wrapToPrim.put(Void.class, void.class);

        primitiveToWrapper = Collections.unmodifiableMap(primToWrap);
        Collections.unmodifiableMap(wrapToPrim);
    }

}
