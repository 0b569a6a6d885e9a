package concurrent;

public interface Producer<T> {
  /**
   * Receives the DeferredValue given to accept; Producer itself declares nothing but this nested
   * type.
   */
  interface Consumer<T> {
    void accept(DeferredValue<T> completed);
  }
}
