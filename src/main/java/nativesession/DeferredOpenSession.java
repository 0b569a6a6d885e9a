package nativesession;

import concurrent.DeferredValue;
import concurrent.Producer;

import session.SessionData;

/**
 * Holds the openSession arguments so the call can be replayed once the deferred bridge is
 * delivered.
 */
public final class DeferredOpenSession implements Producer.Consumer {
    public final String appId;
    public final SessionData sessionData;
    public final String sessionId;
    public final long timestamp;

    public DeferredOpenSession(String str, String str2, long j, SessionData sessionData) {
        this.sessionId = str;
        this.appId = str2;
        this.timestamp = j;
        this.sessionData = sessionData;
    }

    /**
     * Forwards the arguments captured at construction, not values current when the bridge arrived.
     */
    @Override // concurrent.Producer.Consumer
    public final void accept(DeferredValue deferredValue) {
        String str = this.sessionId;
        String str2 = this.appId;
        long j = this.timestamp;
        SessionData sessionData = this.sessionData;
        ((NativeSessionBridge) deferredValue.get()).openSession(str, str2, j, sessionData);
    }
}
