// Stand-in for RxBinding's MainThreadDisposable under its obfuscated name: k is the disposed flag.
package e9;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class a_2 implements Disposable {
    public final AtomicBoolean k = new AtomicBoolean();

    @Override
    public void dispose() {
        k.set(true);
    }

    @Override
    public boolean isDisposed() {
        return k.get();
    }
}
