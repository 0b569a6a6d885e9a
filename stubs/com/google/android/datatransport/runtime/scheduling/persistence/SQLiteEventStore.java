package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/**
 * Stand-in for Firebase data transport's SQLite event store (the transport SDK, not rebuilt): its
 * function type and the dropped-event record call.
 */
public final class SQLiteEventStore {
    public interface Function {
        Object apply(Object value);
    }

    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
    }
}
