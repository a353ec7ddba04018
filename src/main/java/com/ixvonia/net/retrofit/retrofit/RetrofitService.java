/*
 * Declares the Retrofit endpoints for each request style this layer sends. Every method takes a
 * complete URL through @Url rather than a path relative to a base URL. Each also takes query,
 * form-field or header maps, or a prebuilt body. All return an RxJava stream that emits the
 * response text, or the raw body for downloads.
 */
package com.ixvonia.net.retrofit.retrofit;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import kotlin.jvm.JvmSuppressWildcards;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {

    @GET
    @JvmSuppressWildcards
    @NotNull
    Observable<String> get(@Url @NotNull String url, @QueryMap @NotNull Map<String, Object> queryMap, @HeaderMap @NotNull Map<String, Object> headerMap);

    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    @NotNull
    Observable<String> post(@Url @NotNull String url, @FieldMap @NotNull Map<String, Object> fieldMap, @HeaderMap @NotNull Map<String, Object> headerMap);

    @FormUrlEncoded
    @PUT
    @JvmSuppressWildcards
    @NotNull
    Observable<String> put(@Url @NotNull String url, @FieldMap @NotNull Map<String, Object> fieldMap, @HeaderMap @NotNull Map<String, Object> headerMap);

    @DELETE
    @JvmSuppressWildcards
    @NotNull
    Observable<String> delete(@Url @NotNull String url, @QueryMap @NotNull Map<String, Object> queryMap, @HeaderMap @NotNull Map<String, Object> headerMap);

    /**
     * The raw variants send the given RequestBody unchanged, so the caller chooses its content
     * type, such as JSON.
     */
    @POST
    @JvmSuppressWildcards
    @NotNull
    Observable<String> postRaw(@Url @NotNull String url, @Body @NotNull RequestBody requestBody, @HeaderMap @NotNull Map<String, Object> headerMap);

    @PUT
    @JvmSuppressWildcards
    @NotNull
    Observable<String> putRaw(@Url @NotNull String url, @Body @NotNull RequestBody requestBody, @HeaderMap @NotNull Map<String, Object> headerMap);

    @Streaming
    @GET
    @JvmSuppressWildcards
    @NotNull
    Flowable<ResponseBody> download(@Url @NotNull String url, @Header("RANGE") @NotNull String range, @QueryMap @NotNull Map<String, Object> queryMap, @HeaderMap @NotNull Map<String, Object> headerMap);

    /**
     * Multipart upload: the parts come from the MultipartBody, while queryMap is still appended to
     * the URL.
     */
    @POST
    @JvmSuppressWildcards
    @NotNull
    Observable<String> upload(@Url @NotNull String url, @Body @NotNull MultipartBody body, @QueryMap @NotNull Map<String, Object> queryMap, @HeaderMap @NotNull Map<String, Object> headerMap);
}
