package eb;

/**
 * Stand-in for Retrofit's Callback under the name that the download callback uses; the same
 * callback as d_2, so b_2.v delivers to it.
 */
public interface Callback<T> extends d_2<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable error);

    @Override
    default void a(b_2<T> call, e0_2<T> response) {
        onResponse(call, response);
    }

    @Override
    default void c(b_2<T> call, Throwable error) {
        onFailure(call, error);
    }
}
