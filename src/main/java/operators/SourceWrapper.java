package operators;

import base.ClickObservable;

/**
 * Base for operators built on a single upstream source, which is fixed at construction.
 */
public abstract class SourceWrapper<T, U> extends ClickObservable {

    public final ClickObservable upstream;

    public SourceWrapper(ClickObservable upstream) {
        this.upstream = upstream;
    }
}
