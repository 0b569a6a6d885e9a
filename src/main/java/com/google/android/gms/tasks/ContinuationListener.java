/*
 * Adapts task completion to one of three targets chosen by the constructor: a Continuation feeding
 * a TaskImpl (kind 0), a TaskListener (kind 1) or an OnSuccessListener (kind 2). onComplete never
 * calls the target itself. It passes this object, the task and a code to a TaskRunnable on the
 * executor, so the work happens on the executor's thread. onSuccess, onFailure and onCanceled cast
 * target to TaskImpl, so only kind 0 can use them, to copy an outcome into that task.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import shared.TaskRunnable;

/** Hands task events to a continuation or listener on an executor. */
public final class ContinuationListener
implements OnSuccessListener,
OnFailureListener,
OnCanceledListener,
OnCompleteListener {

    public final Executor executor;
    /** Lock for kinds 1 and 2; the continuation for kind 0. */
    public final Object lock;

    public final Object target;
    public final int kind; // 0 for Continuation, 1 for TaskListener, 2 for OnSuccessListener

    public ContinuationListener(Executor executor, TaskListener taskListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.target = taskListener;
    }

    public ContinuationListener(Executor executor, OnSuccessListener successListener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.target = successListener;
    }

    /**
     * Stores the continuation in lock, so for this kind lock is not a fresh monitor.
     */
    public ContinuationListener(Executor executor, Continuation continuation, TaskImpl taskCompletionSource) {
        this.kind = 0;
        this.executor = executor;
        this.lock = continuation;
        this.target = taskCompletionSource;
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
        // Each branch hands TaskRunnable a different code: 6 for kind 0, 7 for kind 1 and 8 for
        // kind 2.
        switch (kind) {
            case 0:
                executor.execute(
                        new TaskRunnable(
                                this,
                                task,
                                6));
                break;
            case 1:
                synchronized (lock) {
                    // target is final and set in the constructor, so this check stops only a
                    // listener that was null from the start.
                    if (target == null) {
                        return;
                    }
                }
                executor.execute(
                        new TaskRunnable(
                                this,
                                task,
                                7));
                break;
            default:
                dispatch(task);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((TaskImpl) target).setResult(result);
    }

    // Hands a successful task to the success listener.
    private final void dispatch(Task task) {
        // Only successful tasks reach the success listener; failed or cancelled ones are dropped
        // here.
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (target == null) {
                    return;
                }
            }

            executor.execute(
                    new TaskRunnable(
                            this,
                            task,
                            8));
        }
    }
}
