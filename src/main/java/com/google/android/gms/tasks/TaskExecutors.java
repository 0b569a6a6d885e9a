package com.google.android.gms.tasks;

/** Executors used for task scheduling. */
public final class TaskExecutors {
  /**
   * An executor that schedules tasks on the main thread. Do not execute long running tasks on this,
   * as it would block the main thread.
   */
  public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

  /**
   * One shared instance, like MAIN_THREAD.
   */
  public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();
}
