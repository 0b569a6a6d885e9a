/*
 * Contract for a native crash-session backend: open a session, check whether one exists or whether
 * the backend is ready, and fetch a session's files.
 */
package nativesession;

import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface NativeSessionBridge {
    NativeSessionFileProvider getSession(String sessionId);

    boolean hasSession(String sessionId);

    boolean isAvailable();

    void openSession(String sessionId, String appId, long timestamp, StaticSessionData sessionData);
}
