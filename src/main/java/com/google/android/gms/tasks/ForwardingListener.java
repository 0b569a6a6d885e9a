/*
 * Adapts task completion to a target chosen by kind. Kind 1 wraps an OnCanceledListener and kind 2
 * an OnFailureListener. Kind 0, or any other value, pairs a continuation object with a TaskImpl to
 * complete. onComplete posts a ListenerRunnable or DispatchRunnable carrying this object to the
 * executor, so callbacks run on the executor's thread. onSuccess, onFailure and onCanceled cast
 * target to TaskImpl, so only the continuation kinds can use them.
 */
package com.google.android.gms.tasks;

import dispatch.DispatchRunnable;

import java.util.concurrent.Executor;

import shared.ListenerRunnable;

/** Forwards task events to a listener or a task on an executor. */
public final class ForwardingListener
implements OnSuccessListener, OnFailureListener, OnCanceledListener, OnCompleteListener {

    public final Executor executor;
    /** Lock for kinds 1 and 2; the continuation object for kinds 0 and 3. */
    public final Object lock;

    public final Object target;
    public final int kind;

    public ForwardingListener(Executor executor, OnCanceledListener cancellationListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.target = cancellationListener;
    }

    /**
     * Meant for kind 0 or any value other than 1 and 2; target then holds the TaskImpl and lock
     * the continuation.
     */
    public ForwardingListener(Executor executor, Object continuation, TaskImpl taskCompletionSource, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.lock = continuation;
        this.target = taskCompletionSource;
    }

    public ForwardingListener(Executor executor, OnFailureListener onFailureListener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.target = onFailureListener;
    }

    @Override
    public void onCanceled() {
        ((TaskImpl) target).setCanceled();
    }

    @Override
    public void onFailure(Exception e) {
        ((TaskImpl) target).setException(e);
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0:
                executor.execute(new ListenerRunnable(this, task, 8));
                break;
            case 1:
                // Only cancelled tasks reach the cancellation listener; other outcomes are
                // ignored.
                if (task.isCanceled()) {
                    synchronized (lock) {
                        if (target == null) {
                            return;
                        }
                    }
                    executor.execute(
                        new DispatchRunnable(1, this));
                }
                break;
            case 2:
                dispatch(task);
                break;
            default:
                // Every kind besides 0, 1 and 2 lands here with code 10, while kind 0 uses code 8.
                executor.execute(new ListenerRunnable(this, task, 10));
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((TaskImpl) target).setResult(result);
    }

    // Hands a failed task to the failure listener.
    private final void dispatch(Task task) {
        // Only a task that neither succeeded nor was cancelled, that is a failed one, is
        // forwarded.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (lock) {
            if (target == null) {
                return;
            }
        }
        executor.execute(
            new ListenerRunnable(
                this, task, 9));
    }
}
