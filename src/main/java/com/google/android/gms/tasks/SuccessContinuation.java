package com.google.android.gms.tasks;

import org.json.JSONException;

/** Continuation that turns the result of a task into a further task. */
public interface SuccessContinuation<TResult, TContinuationResult> {
  /**
   * Computes the continuation task from a task's result.
   *
   * @param result The result to be used as input.
   * @return The task that continues from the result.
   * @throws JSONException If the continuation fails to read the result.
   */
  Task<TContinuationResult> then(TResult result) throws JSONException;
}
