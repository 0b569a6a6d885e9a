package s9;

/** Stand-in for the Kotlin standard library's ArrayDeque under its obfuscated name, on java.util.ArrayDeque. */
public final class ArrayDeque<E> extends java.util.ArrayDeque<E> {
    /** The last element; throws when empty, as Kotlin's does. */
    public E last() {
        return getLast();
    }
}
