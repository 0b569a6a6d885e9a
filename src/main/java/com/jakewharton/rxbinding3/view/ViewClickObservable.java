package com.jakewharton.rxbinding3.view;

import a1.c_2;

import android.os.Looper;
import android.view.View;

import e9.a_2;

public final class ViewClickObservable extends c_2 {
  public final View view;

  public ViewClickObservable(View view) {
    this.view = view;
  }

  @Override public final void H(d9.a_2<? super Object> observer) {
    // Clicks can only be observed on the main thread
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // Off the main thread the observer still receives a g9.c_2 before the exception, in the same
      // order as the normal path, and no listener is installed on the view.
      observer.b(new g9.c_2());
      observer.c(new IllegalStateException("Expected to be called on the main thread but was "
          + Thread.currentThread().getName()));
      return;
    }
    ViewClickListener listener = new ViewClickListener(view, observer);
    observer.b(listener);
    view.setOnClickListener(listener);
  }

  public static final class ViewClickListener extends a_2 implements View.OnClickListener {
    public final View view;
    public final d9.a_2<? super Object> observer;

    public ViewClickListener(View view, d9.a_2<? super Object> observer) {
      this.view = view;
      this.observer = observer;
    }

    // Disposing removes the listener, so the view no longer holds it or its observer.
    @Override public final void dispose() {
      super.dispose();
      view.setOnClickListener(null);
    }

    @Override public final void onClick(View v) {
      // Every click sends the same s7.a_2 instance, and nothing is sent once k.get() returns true.
      if (!k.get()) {
        observer.d(s7.a_2.INSTANCE);
      }
    }
  }

}
