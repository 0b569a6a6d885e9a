package eb;

/** Stand-in for Retrofit's Callback under its obfuscated name (a = onResponse, c = onFailure). */
public interface d_2<T> {
    void a(b_2<T> call, e0_2<T> response);

    void c(b_2<T> call, Throwable error);
}
