/*
 * Creates an instance through a static reflected method called with two arguments, the requested
 * class and Object.class. The type must first pass UnsafeAllocator.assertInstantiable.
 * Method.invoke ignores the null receiver for static methods.
 */
package reflect;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticClassMethodInvoker extends UnsafeAllocator {

    public final Method method;

    public StaticClassMethodInvoker(Method method) {
        this.method = method;
    }

    @Override
    public final <T> T newInstance(Class<T> originalType) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(originalType);
        return (T) method.invoke(null, originalType, Object.class);
    }
}
