// Stand-in for RxJava's Observable under its obfuscated name, on the served RxJava: H =
// subscribeActual, G = subscribe(observer), F = subscribe(consumer), I = throttleFirst (a window
// of 500 in the given unit).
package a1;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class c_2 extends Observable<Object> {

    public abstract void H(d9.a_2<? super Object> observer);

    @Override
    protected final void subscribeActual(Observer<? super Object> observer) {
        H(d9.a_2.of(observer));
    }

    public final void G(Observer<? super Object> observer) {
        subscribe(observer);
    }

    public final Disposable F(i9.b_2 consumer) {
        l9.a_2<Object> observer = new l9.a_2<>(consumer);
        subscribe(observer);
        return observer;
    }

    public final c_2 I(TimeUnit unit, Scheduler scheduler) {
        final Observable<Object> throttled = throttleFirst(500, unit, scheduler);
        return new c_2() {
            @Override
            public void H(d9.a_2<? super Object> observer) {
                throttled.subscribe(observer);
            }
        };
    }
}
