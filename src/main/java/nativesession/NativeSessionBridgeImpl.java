/*
 * Fronts a NativeSessionBridge that arrives later through a Deferred, so callers can use it before
 * it exists. The query methods read the delegate reference and return false or an empty provider
 * while it is null. openSession instead queues its call on the Deferred, so the call runs against
 * the real bridge once that bridge appears. The constructor also registers a kind 4
 * CallbackDispatcher on the producer.
 */
package nativesession;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import app.callback.CallbackDispatcher;

import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

import text.StringUtil;

public final class NativeSessionBridgeImpl implements NativeSessionBridge {
    /**
     * Returned by getSession while no delegate is set; it adds no members of its own to the
     * provider interface.
     */
    public static final NoOpSession NO_OP = new NoOpSession();
    /**
     * Starts as null; every query method treats null as having no backend.
     */
    public final AtomicReference<NativeSessionBridge> delegate = new AtomicReference<>(null);
    public final Deferred<NativeSessionBridge> deferredBridge;

    public static final class NoOpSession implements NativeSessionFileProvider {
    }

    public NativeSessionBridgeImpl(Deferred<NativeSessionBridge> producer) {
        this.deferredBridge = producer;
        producer.whenAvailable(new CallbackDispatcher(4, this));
    }

    @Override
    public final void openSession(String sessionId, String appId, long timestamp, StaticSessionData sessionData) {
        String message = StringUtil.concat("Deferring native open session: ", sessionId);
        // This logs only when verbose logging is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The call does not run here; it is replayed on the real bridge when the Deferred delivers
        // that bridge, so a session opened early is not lost.
        this.deferredBridge.whenAvailable(new DeferredOpenSession(sessionId, appId, timestamp, sessionData));
    }

    @Override
    public final NativeSessionFileProvider getSession(String sessionId) {
        NativeSessionBridge nativeSessionBridge = this.delegate.get();
        return nativeSessionBridge == null ? NO_OP : nativeSessionBridge.getSession(sessionId);
    }

    @Override
    public final boolean isAvailable() {
        NativeSessionBridge nativeSessionBridge = this.delegate.get();
        return nativeSessionBridge != null && nativeSessionBridge.isAvailable();
    }

    @Override
    public final boolean hasSession(String sessionId) {
        NativeSessionBridge nativeSessionBridge = this.delegate.get();
        return nativeSessionBridge != null && nativeSessionBridge.hasSession(sessionId);
    }
}
