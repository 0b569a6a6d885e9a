// Stand-in for RxJava's Observer under its obfuscated name (b = onSubscribe, c = onError,
// d = onNext, a = onComplete), on the served RxJava's Observer.
package d9;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface a_2<T> extends Observer<T> {
    default void b(Disposable disposable) {
        onSubscribe(disposable);
    }

    default void c(Throwable error) {
        onError(error);
    }

    default void d(T value) {
        onNext(value);
    }

    default void a() {
        onComplete();
    }

    /** The given RxJava observer under these names. */
    static <T> a_2<T> of(Observer<T> observer) {
        return new a_2<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        };
    }
}
