// Stand-in for RxJava's empty Disposable under its obfuscated name.
package g9;

import io.reactivex.disposables.Disposable;

public final class c_2 implements Disposable {
    private volatile boolean disposed;

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
