/*
 * Declares Retrofit suspend endpoints for mall login and personal info. Each posts its map as
 * form-url-encoded fields and returns the parsed response through the continuation.
 */
package android.dreame.module.data.network.api;

import android.dreame.module.data.entry.mall.MallLoginRes;
import android.dreame.module.data.entry.mall.MallPersonInfoRes;
import android.dreame.module.data.network.HttpResult;
import android.dreame.module.data.network.MallHttpResult;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MivaroMallApiService {
    @FormUrlEncoded
    @POST("/main/login/app-login")
    @Nullable
    Object mallLogin(@FieldMap @NotNull Map<String, String> map, @NotNull Continuation<? super HttpResult<MallLoginRes>> $completion);

    /**
     * Unlike login, this response is parsed into MallHttpResult rather than HttpResult, so its
     * envelope is a different type.
     */
    @FormUrlEncoded
    @POST("/main/my/info")
    @Nullable
    Object mallPersonInfo(@FieldMap @NotNull Map<String, String> map, @NotNull Continuation<? super MallHttpResult<MallPersonInfoRes>> $completion);
}
