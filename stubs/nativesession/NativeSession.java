package nativesession;

/** Stand-in for Crashlytics' native session (the NDK SDK, not rebuilt). */
public interface NativeSession {
}
