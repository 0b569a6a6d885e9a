package ia;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stand-in for Kotlin's Sequence.filterNotNull under its obfuscated package, with its iterator class. */
public final class FilteredSequence<T> implements Sequence<T> {
    final Sequence<T> source;

    public FilteredSequence(Sequence<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return new FilteredIterator<>(this);
    }

    public static final class FilteredIterator<T> implements Iterator<T> {
        private final Iterator<T> it;
        private T pending;

        public FilteredIterator(FilteredSequence<T> sequence) {
            this.it = sequence.source.iterator();
        }

        @Override
        public boolean hasNext() {
            while (pending == null && it.hasNext()) {
                pending = it.next();
            }
            return pending != null;
        }

        @Override
        public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            T value = pending;
            pending = null;
            return value;
        }
    }
}
