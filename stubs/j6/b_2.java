package j6;

/** Stand-in for Firebase components' Provider under its obfuscated name. */
public interface b_2 {
    Object get();
}
