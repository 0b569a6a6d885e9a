package nativesession;

import session.SessionData;

/**
 * Session access that may be backed by a bridge delivered later.
 */
public interface NativeSessionBridge {
    NativeSession getSession(String str);

    boolean hasSession(String str);

    boolean isAvailable();

    void openSession(String str, String str2, long j, SessionData sessionData);
}
