/*
 * Creates an instance through a static reflected method called with the requested class and the
 * stored int. The int is boxed to Integer through invoke's varargs. The type must first pass
 * UnsafeAllocator.assertInstantiable.
 */
package reflect;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticIntMethodInvoker extends UnsafeAllocator {

    public final Method method;
    public final int arg;

    public StaticIntMethodInvoker(int arg, Method method) {
        this.method = method;
        this.arg = arg;
    }

    @Override
    public final <T> T newInstance(Class<T> originalType) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(originalType);
        return (T) method.invoke(null, originalType, arg);
    }
}
