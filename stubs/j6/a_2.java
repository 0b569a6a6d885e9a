package j6;

/** Stand-in for Firebase components' Deferred under its obfuscated name: its handler type. */
public interface a_2 {
    interface a_3 {
        void d(b_2 value);
    }
}
