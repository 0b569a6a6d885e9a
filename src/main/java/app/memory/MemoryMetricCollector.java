/*
 * Samples how much of the JVM heap the app is using and packs each sample into a MemoryReading
 * with a microsecond timestamp and the used amount in kilobytes. Sampling runs on one
 * single-threaded scheduled executor. collectOnce submits a one-off task and startCollecting a
 * repeating one, and both are built with this collector and the caller's Timer.
 */
package app.memory;

import android.annotation.SuppressLint;

import androidx.fragment.app.g_2;

import com.google.protobuf.r_2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.AndroidLogger;

import metrics.MemoryReading;

import app.TaskRunnable;

import util.NumberUtils;
import util.Timer;

public final class MemoryMetricCollector {
    public static final AndroidLogger logger = AndroidLogger.getInstance();
    public final ScheduledExecutorService executor;
    public final ConcurrentLinkedQueue<MemoryReading> memoryMetrics;
    public final Runtime runtime;
    /**
     * Null until startCollecting succeeds, and kept so a later call can cancel the running
     * schedule.
     */
    public ScheduledFuture collectionTask;
    /**
     * Holds -1 until startCollecting records the requested period.
     */
    public long intervalMillis;

    @SuppressLint({"ThreadPoolCreation"})
    public MemoryMetricCollector() {
        this.collectionTask = null;
        this.intervalMillis = -1L;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.memoryMetrics = new ConcurrentLinkedQueue();
        this.runtime = Runtime.getRuntime();
    }

    public final MemoryReading readMemory(Timer timer) {
        if (timer == null) {
            return null;
        } else {
            // The timestamp is the timer's wallClockMicros plus its elapsedMicros().
            long timestamp = timer.wallClockMicros + timer.elapsedMicros();
            r_2.a_2 builder = MemoryReading.newBuilder();
            builder.s();
            MemoryReading.setTimestamp((MemoryReading) builder.l, timestamp);
            // Used heap is total minus free. With 64 MiB total and 16 MiB free, that is 50,331,648
            // bytes, which divided by 1024 gives 49,152 KB.
            long usedMemoryBytes = this.runtime.totalMemory() - this.runtime.freeMemory();
            int usedMemoryKb = NumberUtils.saturatedIntCast(usedMemoryBytes / 1024L);
            builder.s();
            MemoryReading.setUsedMemoryKb((MemoryReading) builder.l, usedMemoryKb);
            return (MemoryReading) builder.q();
        }
    }

    public final void collectOnce(Timer timer) {
        synchronized (this) {
            try {
                // A zero delay runs the sample as soon as the executor's single thread is free. A
                // rejection, such as after shutdown, is only logged.
                this.executor.schedule(new g_2(this, 7, timer), 0L, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                logger.warn("Unable to collect Memory Metric: " + e.getMessage());
            }

        }
    }

    /**
     * The period is in milliseconds, and the first run starts immediately. A
     * period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException, which is
     * not caught.
     */
    public final synchronized void startCollecting(long periodMillis, Timer timer) {
        this.intervalMillis = periodMillis;
        // A task from an earlier call is cancelled, so only the newest period keeps collecting.
        if (this.collectionTask != null) {
            // Passing false lets a sample already in progress finish instead of interrupting it.
            this.collectionTask.cancel(false);
        }
        try {
            this.collectionTask = this.executor.scheduleAtFixedRate(new TaskRunnable(this, 6, timer), 0L, periodMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            logger.warn("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }
}
