package session;

/** Stand-in for Crashlytics' session data (the crash SDK, not rebuilt). */
public final class SessionData {
}
