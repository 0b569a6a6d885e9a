package ui;

/** Stand-in for a bundled SDK's signal callback under an obfuscated name. */
public interface SignalCallback {
    void onSignal(Object result);
}
