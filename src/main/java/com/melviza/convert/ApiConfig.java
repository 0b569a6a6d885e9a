/*
 * Declares the Retrofit endpoints that the conversion service calls in sequence: a multipart
 * upload of the source file, a convert request naming the uploaded server path, a streamed
 * download of the result, and a status query.
 */
package com.melviza.convert;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiConfig {
    @Multipart
    @POST("android_upload.php")
    Call<ServerResponse> upload(@PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST("android_convert.php")
    Call<ServerResponse> convert_request(@Part("serverpath") RequestBody file,
                                         @Part("format") RequestBody format,
                                         @Part("resize") RequestBody scale);

    /**
     * Streaming hands back the body without buffering it, so it can be copied to disk in chunks;
     * each call passes the full URL.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("Status.php")
    Call<ServerResponse> server_status();
}
