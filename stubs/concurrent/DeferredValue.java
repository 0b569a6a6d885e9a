package concurrent;

/** Stand-in for Firebase components' deferred value: the value once it is available. */
public interface DeferredValue<T> {
    T get();
}
