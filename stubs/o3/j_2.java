package o3;

/** Stand-in for Play services' TaskCompletionSource under its obfuscated name: b = setResult, a = setException. */
public final class j_2 {
    public final l_2.Done task = new l_2.Done();

    public void b(Object result) {
        task.finish(result, null);
    }

    public void a(Exception exception) {
        task.finish(null, exception);
    }
}
