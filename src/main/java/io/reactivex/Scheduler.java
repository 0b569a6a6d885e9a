/*
 * Base for schedulers that create workers. A Worker schedules a Runnable after a delay and is
 * itself Disposable. The static block reads the rx2.scheduler.drift-tolerance system property in
 * minutes, using 15 when unset, and converts it to nanoseconds.
 */
package io.reactivex;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import schedulers.SchedulerImpl;

public abstract class Scheduler {
    public abstract SchedulerImpl.WorkerImpl createWorker();

    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15).longValue());
    }

    public static abstract class Worker implements Disposable {
        public abstract Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit);
    }
}
