/*
 * Setting a result or exception twice overwrites the first and dispatches again here; Play
 * Services throws when a completed task is completed again.
 */
package com.google.android.gms.tasks;

/** Stand-in for Play services' task implementation: a result or an exception, set once. */
public final class TaskImpl<T> extends Task<T> {
    public final Object lock = new Object();
    public final CompletionQueue completionQueue = new CompletionQueue();
    public boolean complete;
    public Object result;
    public Exception exception;

    public void setResult(Object value) {
        synchronized (lock) {
            complete = true;
            result = value;
        }
        completionQueue.dispatch(this);
    }

    public void setException(Exception e) {
        synchronized (lock) {
            complete = true;
            exception = e;
        }
        completionQueue.dispatch(this);
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getResult() {
        synchronized (lock) {
            return (T) result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
