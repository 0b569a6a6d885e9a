package com.jakewharton.rxbinding3.view;

import android.os.Looper;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposables;

import kotlin.Unit;

public final class ViewClickObservable extends Observable<Unit> {
  public final View view;

  public ViewClickObservable(View view) {
    this.view = view;
  }

  @Override protected final void subscribeActual(Observer<? super Unit> observer) {
    // Clicks can only be observed on the main thread
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // Off the main thread the observer still receives an empty Disposable before the exception,
      // in the same order as the normal path, and no listener is installed on the view.
      observer.onSubscribe(Disposables.empty());
      observer.onError(new IllegalStateException("Expected to be called on the main thread but was "
          + Thread.currentThread().getName()));
      return;
    }
    ViewClickListener listener = new ViewClickListener(view, observer);
    observer.onSubscribe(listener);
    view.setOnClickListener(listener);
  }

  public static final class ViewClickListener extends MainThreadDisposable implements View.OnClickListener {
    public final View view;
    public final Observer<? super Unit> observer;

    public ViewClickListener(View view, Observer<? super Unit> observer) {
      this.view = view;
      this.observer = observer;
    }

    // Disposing removes the listener, so the view no longer holds it or its observer.
    @Override protected final void onDispose() {
      view.setOnClickListener(null);
    }

    @Override public final void onClick(View v) {
      // Every click sends the same Unit instance, and nothing is sent once disposed.
      if (!isDisposed()) {
        observer.onNext(Unit.INSTANCE);
      }
    }
  }

}
