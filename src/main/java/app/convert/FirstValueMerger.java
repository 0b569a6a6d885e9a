/*
 * Merge function that keeps the first value and discards the second.
 */
package app.convert;

import java.util.function.BinaryOperator;

public final class FirstValueMerger implements BinaryOperator {
    @Override
    public final Object apply(Object first, Object second) {
        return first;
    }
}
