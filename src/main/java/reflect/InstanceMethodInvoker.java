/*
 * Creates an instance by calling a reflected method on a fixed receiver, with the requested class
 * as its only argument. The type must first pass UnsafeAllocator.assertInstantiable. Method.invoke
 * wraps any exception the method throws in InvocationTargetException.
 */
package reflect;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends UnsafeAllocator {

    public final Method method;
    public final Object receiver;

    public InstanceMethodInvoker(Object receiver, Method method) {
        this.method = method;
        this.receiver = receiver;
    }

    @Override
    public final <T> T newInstance(Class<T> originalType) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(originalType);
        return (T) method.invoke(receiver, originalType);
    }
}
