/*
 * Maps a map entry to its string value, doubling backslashes before escaping colons, and turns a
 * null value into an empty string. For example, a:b\c gives a\:b\\c.
 */
package app.convert;

import java.util.Map;
import java.util.function.Function;

public final class ValueEscaper implements Function {
    @Override
    public final Object apply(Object input) {
        Map.Entry entry = (Map.Entry) input;
        return entry.getValue() == null ? "" : ((String) entry.getValue()).replace("\\", "\\\\").replace(":", "\\:");
    }
}
