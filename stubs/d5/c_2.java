package d5;

import com.google.common.collect.ImmutableList;

/** Stand-in for Guava's ImmutableList.of under its obfuscated name; hands on to the served Guava. */
public final class c_2 {
    public static <E> d_2<E> r(E element) {
        return new d_2<>(ImmutableList.of(element));
    }
}
