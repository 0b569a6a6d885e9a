package com.google.android.gms.tasks;

/** Stand-in for Play services' Tasks: forResult. */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        TaskImpl<T> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }
}
