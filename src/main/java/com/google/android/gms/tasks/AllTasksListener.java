package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/** Completes a source task once a fixed number of tasks have all finished. */
public final class AllTasksListener<T> implements OnSuccessListener, OnFailureListener, OnCanceledListener {
  /** Task completed once all tasks have finished. */
  public final TaskImpl source;

  /**
   * Guards the counters. Every callback updates a count and checks completion while holding it.
   */
  public final Object lock = new Object();
  /** Tasks completed successfully so far. */
  public int successCount;
  /** Tasks failed so far. */
  public int failureCount;
  /** Tasks cancelled so far. */
  public int cancelCount;
  /** Exception of the most recent failed task. */
  public Exception exception;
  /** True if any task was cancelled. */
  public boolean hasCancelled;
  public final int totalTasks;

  /**
   * With totalTasks of 0 no callback ever arrives, so the source is never completed from here.
   */
  public AllTasksListener(int totalTasks, TaskImpl source) {
    this.totalTasks = totalTasks;
    this.source = source;
  }

  /**
   * Caller must hold lock. Failure outranks cancellation. For example, with 3 tasks, 1 failed and
   * 1 cancelled, the source fails with "1 out of 3 underlying tasks failed".
   */
  public void checkComplete() {
    if (successCount + failureCount + cancelCount == totalTasks) {
      if (exception != null) {
        source.setException(
            new ExecutionException(
                failureCount + " out of " + totalTasks + " underlying tasks failed", exception));
      } else if (hasCancelled) {
        source.setCanceled();
      } else {
        source.setResult(null);
      }
    }
  }

  @Override
  public void onFailure(Exception e) {
    synchronized (lock) {
      failureCount++;
      // Only the most recent failure is kept as the cause.
      exception = e;
      checkComplete();
    }
  }

  @Override
  public void onCanceled() {
    synchronized (lock) {
      cancelCount++;
      hasCancelled = true;
      checkComplete();
    }
  }

  @Override
  public void onSuccess(Object result) {
    synchronized (lock) {
      successCount++;
      checkComplete();
    }
  }

}
