/*
 * Abstract Observable base that keeps, in a final field set once by its constructor, the source
 * Observable that subclasses wrap.
 */
package io.reactivex.internal.operators.observable;

import io.reactivex.Observable;

public abstract class AbstractObservableWithUpstream<T, U> extends Observable {

    public final Observable upstream;

    public AbstractObservableWithUpstream(Observable upstream) {
        this.upstream = upstream;
    }
}
