package ia;

import java.util.Iterator;

/** Stand-in for the Kotlin standard library's Sequence under its obfuscated package: a lazily iterated chain. */
public interface Sequence<T> extends Iterable<T> {
    @Override
    Iterator<T> iterator();
}
