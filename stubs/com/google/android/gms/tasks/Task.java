package com.google.android.gms.tasks;

/** Stand-in for Play services' Task (the tasks SDK, not rebuilt): the outcome of an asynchronous call. */
public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
