package io.reactivex.android;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for RxAndroid's MainThreadDisposable (the library is an Android archive, not served
 * here): disposes once, and runs onDispose on the main thread.
 */
public abstract class MainThreadDisposable implements Disposable {
    private final AtomicBoolean unsubscribed = new AtomicBoolean();

    @Override
    public final boolean isDisposed() {
        return unsubscribed.get();
    }

    @Override
    public final void dispose() {
        if (unsubscribed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                new Handler(Looper.getMainLooper()).post(this::onDispose);
            }
        }
    }

    protected abstract void onDispose();
}
