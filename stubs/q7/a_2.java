package q7;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken under its obfuscated name (field b = the type): a subclass names
 * its type through its generic superclass.
 */
public class a_2<T> {
    public final Type b;

    protected a_2() {
        this.b = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public a_2(Type type) {
        this.b = type;
    }
}
