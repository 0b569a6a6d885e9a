/*
 * Always throws UnsupportedOperationException naming the requested class, so it never creates an
 * instance.
 */
package reflect;

import com.google.gson.internal.UnsafeAllocator;

public final class UnsupportedAllocator extends UnsafeAllocator {
    @Override
    public final <T> T newInstance(Class<T> originalType) {
        throw new UnsupportedOperationException("Cannot allocate " + originalType);
    }
}
