package api;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The conversion API's endpoints. Upload and convert are signed: the signature and its timestamp
 * go in headers; the login token comes as the Authorization header (api.ApiFactory).
 */
public interface ApiService {
    @GET("token")
    Call<JsonObject> getLoginToken();

    @Multipart
    @POST("upload")
    Call<JsonObject> uploadFile(@Header("Signature") String signature, @Header("Timestamp") String timestamp,
            @PartMap Map<String, RequestBody> partMap, @Part("filename") RequestBody filename);

    @Multipart
    @POST("convert")
    Call<JsonObject> convertFile(@Header("Signature") String signature, @Header("Timestamp") String timestamp,
            @Part("compression") RequestBody compression, @Part("format") RequestBody format,
            @Part("guid") RequestBody guid, @Part("resize") RequestBody resize);

    /** The downloadUrl of a conversion, relative to the base URL. */
    @GET
    Call<ResponseBody> downloadFile(@Url String id);
}
