package d5;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableList;

import java.util.List;

/** Stand-in for Guava's ImmutableList under its obfuscated name; hands on to the served Guava. */
public class d_2<E> extends ForwardingList<E> {
    private final ImmutableList<E> list;

    d_2(ImmutableList<E> list) {
        this.list = list;
    }

    @Override
    protected List<E> delegate() {
        return list;
    }
}
