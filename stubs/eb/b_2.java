package eb;

/**
 * Stand-in for Retrofit's Call under its obfuscated name (v = enqueue); hands on to the
 * retrofit2.Call that api.ApiFactory's call adapter wraps.
 */
public final class b_2<T> implements Call<T> {
    private final retrofit2.Call<T> call;

    public b_2(retrofit2.Call<T> call) {
        this.call = call;
    }

    public void v(final d_2<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> raw, retrofit2.Response<T> response) {
                callback.a(b_2.this, new e0_2<>(response));
            }

            @Override
            public void onFailure(retrofit2.Call<T> raw, Throwable error) {
                callback.c(b_2.this, error);
            }
        });
    }
}
