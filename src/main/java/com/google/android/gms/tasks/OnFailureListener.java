package com.google.android.gms.tasks;

/** Callback for when a task fails. */
public interface OnFailureListener {
  /**
   * Called when the task fails.
   *
   * @param e The exception that caused the task to fail.
   */
  void onFailure(Exception e);
}
