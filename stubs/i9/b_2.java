package i9;

/** Stand-in for RxJava's Consumer under its obfuscated name (a = accept). */
public interface b_2 {
    void a(Object value) throws Exception;
}
