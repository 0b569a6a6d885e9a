package com.google.android.gms.internal.measurement;

import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Stand-in for the joining collector that R8 placed under this obfuscated name; the request
 * signing joins its keys and escaped values with ':'. Hands on to Collectors.joining.
 */
public final class b4_2 {
    public static Collector<CharSequence, ?, String> e() {
        return Collectors.joining(":");
    }
}
