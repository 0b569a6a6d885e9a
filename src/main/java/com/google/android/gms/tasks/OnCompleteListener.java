package com.google.android.gms.tasks;

/** Callback for when a {@link Task} completes. */
public interface OnCompleteListener<TResult> {
  /**
   * Called when the given task completes.
   *
   * @param task The task that completes.
   */
  void onComplete(Task task);
}
