/*
 * Holds the arguments of one open-session call until a deferred bridge becomes available, then
 * passes them unchanged to that bridge's openSession.
 */
package nativesession;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredOpenSession implements Deferred.DeferredHandler {
    public final String appId;
    public final StaticSessionData sessionData;
    public final String sessionId;
    public final long timestamp;

    public DeferredOpenSession(String sessionId, String appId, long timestamp, StaticSessionData sessionData) {
        this.sessionId = sessionId;
        this.appId = appId;
        this.timestamp = timestamp;
        this.sessionData = sessionData;
    }

    /**
     * Runs when the deferred value is available; the provided object must be a
     * NativeSessionBridge, or the cast fails.
     */
    @Override
    public final void handle(Provider deferredValue) {
        ((NativeSessionBridge) deferredValue.get()).openSession(sessionId, appId, timestamp, sessionData);
    }
}
