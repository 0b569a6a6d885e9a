package com.google.android.gms.tasks;

/** Callback for a {@link Task} completing. */
public interface TaskListener<TResult> {
  /** Called when a task completes. */
  void onComplete(Task<TResult> task);
}
