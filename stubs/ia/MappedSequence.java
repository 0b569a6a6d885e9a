package ia;

import java.util.Iterator;
import java.util.function.Function;

/** Stand-in for Kotlin's Sequence.map under its obfuscated package. */
public final class MappedSequence<T, R> implements Sequence<R> {
    private final Sequence<T> source;
    private final Function<T, R> transform;

    public MappedSequence(Sequence<T> source, Function<T, R> transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator<R> iterator() {
        Iterator<T> it = source.iterator();
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public R next() {
                return transform.apply(it.next());
            }
        };
    }
}
