package com.google.firebase.encoders;

/** Stand-in for Firebase encoders' DataEncoder. */
public interface DataEncoder {
    String encode(Object value);
}
