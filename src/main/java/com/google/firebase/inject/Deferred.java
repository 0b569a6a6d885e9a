package com.google.firebase.inject;

public interface Deferred<T> {
  void whenAvailable(DeferredHandler<T> handler);

  /**
   * Receives the Provider given to handle once the value is available.
   */
  interface DeferredHandler<T> {
    void handle(Provider<T> provider);
  }
}
