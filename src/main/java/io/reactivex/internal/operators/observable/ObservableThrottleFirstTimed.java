/*
 * Throttle-first operator: each subscriber gets a ThrottleFirstObserver that passes on the first
 * item, then drops items until a timer on a scheduler worker ends the window. Downstream is
 * wrapped in a SerializedObserver. The observer's own AtomicReference holds the Disposable of the
 * pending timer. run() clears the throttled flag. onError and onComplete set done and dispose the
 * worker, so later items are ignored.
 */
package io.reactivex.internal.operators.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;

import schedulers.DefaultScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableThrottleFirstTimed<T> extends AbstractObservableWithUpstream<T, T> {

    public final long delay;
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public ObservableThrottleFirstTimed(Observable source, TimeUnit unit, DefaultScheduler scheduler) {
        super(source);
        // The window length is fixed at 500 in the given unit, whatever the caller wants; with
        // MILLISECONDS the window is half a second.
        delay = 500;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own worker, so windows of different subscribers do not share
        // timers.
        ThrottleFirstObserver<T> tf = new ThrottleFirstObserver<>(new SerializedObserver<T>(observer), delay, unit, scheduler.createWorker());
        upstream.subscribe(tf);
    }

    public static final class ThrottleFirstObserver<T>
            extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, Runnable {

        public final Observer<? super T> downstream;
        /**
         * Counted in timeUnit.
         */
        public final long delay;
        public final TimeUnit timeUnit;
        public final Scheduler.Worker worker;

        /**
         * Written by run() on the worker's thread and read in onNext, so it is volatile for
         * visibility across threads.
         */
        public volatile boolean throttled;
        public boolean done;
        public Disposable upstreamDisposable;

        public ThrottleFirstObserver(SerializedObserver<T> actual, long delay, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = actual;
            this.delay = delay;
            this.timeUnit = unit;
            this.worker = worker;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            Disposable current = upstreamDisposable;
            boolean accepted = false;
            // A null or second subscription never reaches downstream; it is only reported to
            // RxJavaPlugins.
            if (d == null) {
                RxJavaPlugins.onError(new NullPointerException("next is null"));
            } else if (current != null) {
                // a second subscription is rejected
                d.dispose();
                RxJavaPlugins.onError(new ProtocolViolationException());
            } else {
                accepted = true;
            }
            if (accepted) {
                this.upstreamDisposable = d;

                // Downstream receives this observer as its Disposable, so cancelling downstream
                // runs dispose() below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // if there is no ongoing task, emit and schedule the end of the throttle window
            if (!throttled && !done) {
                throttled = true;
                downstream.onNext(t);

                // Any earlier timer is cancelled before a new one is scheduled, so at most one
                // window-ending task stays held.
                Disposable d = this.get();
                if (d != null) {
                    d.dispose();
                }

                // Example with a 500 ms delay: items at 0, 100 and 600 ms give emissions at 0 and
                // 600, because the timer scheduled at 0 clears throttled at about 500.
                Disposable b = this.worker.schedule(this, delay, timeUnit);
                // Installs the new timer by compare-and-set; if the reference already holds
                // DISPOSED, the new timer is cancelled instead of stored.
                do {
                    d = this.get();
                    if (d == DisposableHelper.DISPOSED) {
                        if (b != null) {
                            b.dispose();
                        }
                        break;
                    }
                } while (!compareAndSet(d, b));
            }
        }

        @Override
        public final void onError(Throwable e) {
            // An error after termination cannot go downstream, so it is sent to RxJavaPlugins.
            if (done) {
                RxJavaPlugins.onError(e);
            }
            else {
                done = true;
                downstream.onError(e);
                worker.dispose();
            }
        }

        @Override
        public final void onComplete() {
            // A repeat completion is dropped without a report, unlike a repeat error.
            if (!done) {
                done = true;
                downstream.onComplete();
                worker.dispose();
            }
        }

        @Override
        public final void dispose() {
            // upstreamDisposable is set only in onSubscribe, so this requires a subscription to
            // have been accepted first.
            upstreamDisposable.dispose();
            worker.dispose();
        }

        @Override
        public final void run() {
            // Reopens the window, so the next onNext is emitted.
            throttled = false;
        }
    }
}
