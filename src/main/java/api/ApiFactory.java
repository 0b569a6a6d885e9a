package api;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService for the conversion calls, which carry the login token.
 */
public final class ApiFactory {
    /** Replies reach their callbacks one at a time on the main thread, as Retrofit does on Android. */
    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private final Retrofit retrofit;

    private ApiFactory(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static ApiFactory create(final String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", token).build()))
                .build();
        return new ApiFactory(new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build());
    }

    public ApiService service() {
        return retrofit.create(ApiService.class);
    }

    /**
     * The conversion API's base URL: the conversion_api_url setting, which a run may point
     * elsewhere on this machine with the system property conversion.api.url.
     */
    public static String baseUrl() {
        return System.getProperty("conversion.api.url",
                ImageConverterApplication.instance.getString(R.string.conversion_api_url));
    }
}
