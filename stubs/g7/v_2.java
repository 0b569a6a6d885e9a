package g7;

/** Stand-in for Firebase Sessions' session event under its obfuscated name. */
public final class v_2 {
}
