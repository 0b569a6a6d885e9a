/*
 * Receiving side of an RxJava stream: a subscription handle, then each item, then a final
 * completion or error.
 */
package io.reactivex;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T t);

    void onSubscribe(Disposable disposable);
}
