/*
 * Holds completion listeners and runs each once, in insertion order, when dispatch is called. The
 * lock guards only the deque and the draining flag, so listeners run outside it.
 */
package com.google.android.gms.tasks;

import java.util.ArrayDeque;

/** Queue of completion listeners, run in order when a task completes. */
public final class CompletionQueue {
  public ArrayDeque<OnCompleteListener> listeners;
  public boolean draining;
  public final Object lock = new Object();

  public void add(OnCompleteListener listener) {
    synchronized (lock) {
      if (listeners == null) {
        listeners = new ArrayDeque<>();
      }
      listeners.add(listener);
    }
  }

  public void dispatch(Task task) {
    OnCompleteListener listener;
    synchronized (lock) {
      // A dispatch arriving mid-drain returns at once; the running loop also picks up listeners
      // added meanwhile.
      if (listeners == null || draining) {
        return;
      }
      draining = true;
    }

    while (true) {
      synchronized (lock) {
        listener = listeners.poll();
        if (listener == null) {
          draining = false;
          return;
        }
      }

      listener.onComplete(task);
    }
  }
}
