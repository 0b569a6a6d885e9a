/*
 * Supplies a new empty TreeMap on each call, giving key-sorted maps.
 */
package app.convert;

import java.util.TreeMap;
import java.util.function.Supplier;

public final class TreeMapSupplier implements Supplier {
    @Override
    public final Object get() {
        return new TreeMap();
    }
}
