package api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/** The conversion API's endpoints. */
public interface ApiService {
    @GET("token")
    Call<JsonObject> getLoginToken();
}
