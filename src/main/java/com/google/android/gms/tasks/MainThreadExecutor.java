package com.google.android.gms.tasks;

import android.os.Looper;

import handlers.LooperHandler;

import java.util.concurrent.Executor;

/** Executor that schedules tasks on the main thread. */
public final class MainThreadExecutor implements Executor {
  /**
   * Bound to the main looper, so every command runs on the main thread.
   */
  public final LooperHandler handler = new LooperHandler(Looper.getMainLooper());

  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }

}
