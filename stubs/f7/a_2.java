package f7;

/** Stand-in for Remote Config's rollouts registrar under its obfuscated name (not rebuilt). */
public interface a_2 {
    void a();
}
