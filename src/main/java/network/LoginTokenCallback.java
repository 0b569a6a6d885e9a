package network;

import android.util.Log;

import com.google.gson.JsonObject;
import com.melviza.icon.ImageConverterApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the login call's reply: the token is kept in the application's pendingTitle and loading
 * is set, which lets conversions go online. A failure leaves the app offline.
 */
public final class LoginTokenCallback implements Callback<JsonObject> {
    private final ImageConverterApplication app;

    public LoginTokenCallback(ImageConverterApplication app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (response.isSuccessful() && body != null && body.has("token")) {
            app.pendingTitle = body.get("token").getAsString();
            app.loading = true;
        } else {
            Log.e("LoginToken", "No token: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("LoginToken", "Login failed", t);
    }
}
