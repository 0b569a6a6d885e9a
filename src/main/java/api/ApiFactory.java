package api;

import com.google.gson.JsonParser;
import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import eb.b_2;
import k7.o_2;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the ApiService for the conversion calls, which carry the login token. Its calls come as
 * eb.b_2, its JSON replies as k7.o_2 and its downloads as qa.ResponseBody.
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
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        if (getRawType(returnType) != b_2.class) {
                            return null;
                        }
                        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                        return new CallAdapter<Object, b_2<Object>>() {
                            @Override
                            public Type responseType() {
                                return bodyType;
                            }

                            @Override
                            public b_2<Object> adapt(Call<Object> call) {
                                return new b_2<>(call);
                            }
                        };
                    }
                })
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                            Retrofit retrofit) {
                        if (type == o_2.class) {
                            return body -> new o_2(JsonParser.parseString(body.string()).getAsJsonObject());
                        }
                        if (type == qa.ResponseBody.class) {
                            return body -> new qa.ResponseBody(ResponseBody.create(body.contentType(), body.bytes()));
                        }
                        return null;
                    }
                })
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
