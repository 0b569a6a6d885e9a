package signals;

/** Stand-in for a bundled SDK's signal type under an obfuscated name: its listener. */
public interface Signal {
    interface Listener extends i9.b_2 {
        void onSignal(Object result);

        /** A listener also takes a click stream's items (an Rx consumer). */
        @Override
        default void a(Object value) {
            onSignal(value);
        }
    }
}
