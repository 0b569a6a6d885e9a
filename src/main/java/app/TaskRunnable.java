/*
 * Pairs a numeric kind with a target and an argument so one Runnable class can carry several
 * unrelated jobs. These jobs include running a task and then advancing a serial executor, removing
 * an operation from two collections, running a task under a thread priority and StrictMode policy,
 * and running an action with failure reporting. Others force a crash-report upload and release a
 * latch, record a memory reading, or pass a request pair to a metrics manager. Each kind expects
 * specific target and argument types, and a mismatch throws ClassCastException in run().
 */
package app;

import android.database.SQLException;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.u0_2;

import java.util.concurrent.CountDownLatch;

import app.memory.MemoryMetricCollector;
import concurrent.DefaultFailureHandler;
import concurrent.PriorityThreadFactory;
import concurrent.TaskExecutor;
import logtags.LogTags;
import manager.MetricsManager;
import manager.MetricsRequest;
import metrics.MemoryReading;
import model.CrashReport;
import runtime.DefaultTransport;
import runtime.DeliveryContext;
import runtime.RuntimeRegistry;
import send.ReportSender;
import util.Timer;
import transport.Priority;
import transport.Transport;

// Runs one of several small tasks; kind selects which one and how target and argument are used.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * This constructor fixes kind 4: argument is the action and target is the failure handler.
     */
    public TaskRunnable(Runnable run, TaskExecutor.FailureHandler listener) {
        this.kind = 4;
        this.argument = run;
        this.target = listener;
    }

    public TaskRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppExecutors.SerialExecutor executor = (AppExecutors.SerialExecutor) this.target;
                Runnable runnable = (Runnable) this.argument;
                try {
                    runnable.run();
                    return;
                } finally {
                    // scheduleNext runs even when runnable throws, and the exception then still
                    // propagates to the caller.
                    executor.scheduleNext();
                }

            case 1:
                u0_2 controller = (u0_2) this.target;
                u0_2.a_2 operation = (u0_2.a_2) this.argument;
                controller.b.remove(operation);
                controller.c.remove(operation);
                return;
            case 3:
                PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
                Runnable task = (Runnable) this.argument;
                // Priority and policy are applied to the current thread before the task runs. A
                // null policy leaves the thread's existing StrictMode policy in place.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                return;
            case 4:
                Runnable action = (Runnable) this.argument;
                TaskExecutor.FailureHandler listener = (TaskExecutor.FailureHandler) this.target;
                try {
                    action.run();
                    return;
                } catch (Exception e) {
                    ((DefaultFailureHandler) listener).onFailure(e);
                    return;
                }
            case 5:
                ReportSender reportSender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                try {
                    Transport<CrashReport> reportTransport = reportSender.transport;
                    // Only a DefaultTransport can be pushed. Its delivery context is copied with
                    // HIGHEST priority and handed to the registry's uploader. Any other transport
                    // type only logs a warning.
                    if (reportTransport instanceof DefaultTransport) {
                        DeliveryContext deliveryContext = ((DefaultTransport) reportTransport).context.withPriority(Priority.HIGHEST);
                        RuntimeRegistry.getInstance().uploader.upload(deliveryContext, 1);
                    } else {
                        String tag = LogTags.tag("ForcedSender");
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", reportTransport));
                        }
                    }
                } catch (SQLException ignored) {
                }
                // The latch is counted down whether the upload ran, was skipped with a warning or
                // failed with SQLException, so a thread waiting on it continues.
                countDownLatch.countDown();
                return;
            case 6:
                MemoryMetricCollector collector = (MemoryMetricCollector) this.target;
                Timer timer = (Timer) this.argument;
                MemoryReading metric = collector.readMemory(timer);
                // A null reading is dropped, so memoryMetrics receives only non-null readings.
                if (metric != null) {
                    collector.memoryMetrics.add(metric);
                }
                return;
            // This branch handles kind 2 and any kind not matched above.
            default:
                MetricsManager metricsManager = (MetricsManager) this.target;
                MetricsRequest request = (MetricsRequest) this.argument;
                metricsManager.process(request.first, request.second);
                return;
        }
    }
}
