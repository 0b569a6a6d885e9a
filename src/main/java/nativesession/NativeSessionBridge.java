package nativesession;

import session.SessionData;

/**
 * Session access that may be backed by a bridge delivered later.
 */
public interface NativeSessionBridge {
    NativeSession getSession(String sessionId);

    boolean hasSession(String sessionId);

    boolean isAvailable();

    void openSession(String sessionId, String appId, long timestamp, SessionData sessionData);
}
