package com.google.android.gms.tasks;

/** Completes an underlying task from outside. */
public final class TaskCompletionSource<TResult> {
  public final TaskImpl task;

  /** Creates a TaskCompletionSource that wraps an underlying task. */
  public TaskCompletionSource() {
    task = new TaskImpl<>();
  }

  /** Fails the underlying task with the given exception, unless it is already complete. */
  public void setException(Exception exception) {
    // Null is rejected before locking, so a failed task always has a cause.
    if (exception == null) {
      throw new NullPointerException("Exception must not be null");
    }
    synchronized (task.lock) {
      // Only the first completion counts. Later calls return without changing the outcome or
      // notifying again.
      if (task.complete) {
        return;
      }
      task.complete = true;
      task.exception = exception;
    }
    // Listeners are dispatched after the lock is released, so they run without holding task.lock.
    task.completionQueue.dispatch(task);
  }

  /** Completes the underlying task with the given result, unless it is already complete. */
  public void setResult(Object result) {
    synchronized (task.lock) {
      if (task.complete) {
        return;
      }
      task.complete = true;
      task.result = result;
    }
    task.completionQueue.dispatch(task);
  }

}
