/*
 * Function that casts its input to a Map.Entry and returns the entry's key.
 */
package app.convert;

import java.util.Map;
import java.util.function.Function;

public final class KeyExtractor implements Function {
    @Override
    public final Object apply(Object input) {
        Map.Entry entry = (Map.Entry) input;
        return entry.getKey();
    }
}
