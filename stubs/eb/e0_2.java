package eb;

/**
 * Stand-in for Retrofit's Response under its obfuscated name (a() = isSuccessful, b = body);
 * hands on to the retrofit2.Response it holds.
 */
public final class e0_2<T> implements Response<T> {
    public final T b;
    private final retrofit2.Response<T> response;

    e0_2(retrofit2.Response<T> response) {
        this.response = response;
        this.b = response.body();
    }

    public boolean a() {
        return response.isSuccessful();
    }

    @Override
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public T body() {
        return b;
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
