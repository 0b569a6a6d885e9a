package ia;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/** Stand-in for Kotlin's generateSequence(seed, next): the seed, then next(previous) until next gives null. */
public final class SequenceBuilders {
    private SequenceBuilders() {
    }

    public static <T> Sequence<T> generate(final T seed, final Function<T, T> next) {
        return () -> new Iterator<T>() {
            private T current = seed;

            @Override
            public boolean hasNext() {
                return current != null;
            }

            @Override
            public T next() {
                if (current == null) throw new NoSuchElementException();
                T value = current;
                current = next.apply(value);
                return value;
            }
        };
    }
}
