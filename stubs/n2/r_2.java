package n2;

/**
 * Stand-in for Firebase data transport's SQLite event store under its obfuscated name (the
 * transport SDK, not rebuilt): its function type and the dropped-event record call.
 */
public final class r_2 {
    public static final d2.b_2 p = new d2.b_2("proto");

    public interface a_2 {
        Object apply(Object value);
    }

    public void g(int count, j2.c_2.a_2 reason, String name) {
    }
}
