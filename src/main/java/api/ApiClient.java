/*
 * Builds a Retrofit client for any base URL, with Gson conversion and replies delivered on the
 * main thread through ApiFactory.MAIN_THREAD. Unlike ApiFactory, it adds no Authorization header.
 */
package api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the conversion API's client for a base URL; create() gives the ApiService. */
public final class ApiClient {
    private final Retrofit retrofit;

    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static ApiClient getClient(String baseUrl) {
        return new ApiClient(new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(ApiFactory.MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build());
    }

    /**
     * Each call asks Retrofit for a new ApiService proxy.
     */
    public ApiService create() {
        return retrofit.create(ApiService.class);
    }
}
