package signals;

/** Stand-in for a bundled SDK's signal type under an obfuscated name: its listener. */
public interface Signal {
    interface Listener {
        void onSignal(Object result);
    }
}
