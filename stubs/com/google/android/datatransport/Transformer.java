package com.google.android.datatransport;

/** Stand-in for Firebase data transport's Transformer. */
public interface Transformer {
    Object apply(Object value);
}
