package com.google.android.datatransport.runtime.firebase.transport;

/** Stand-in for Firebase data transport's LogEventDropped: the drop reasons. */
public final class LogEventDropped {
    public enum Reason {
        REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
    }
}
