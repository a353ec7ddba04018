/*
 * Retrofit declarations of the account server's endpoints, all sent as POST with a JSON body.
 */
package android.dreame.module.data.network.api

import android.dreame.module.data.entry.ModifyPassword
import android.dreame.module.data.entry.SettingPassword
import android.dreame.module.data.network.HttpResult
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The account server's password calls and the AliFy region lookup (JSON bodies). */
interface DreameApiService {
    /**
     * The path starts with a slash, so Retrofit resolves it against the host root and ignores any
     * path in the base URL.
     */
    @POST("/account/password/modify")
    suspend fun modifyPassword(@Body password: ModifyPassword): HttpResult<Boolean>

    @POST("/account/password/setting")
    suspend fun settingPassword(@Body password: SettingPassword): HttpResult<Boolean>

    /**
     * Wrapped in Response, so an error status does not throw and the caller must check it and the
     * nullable body.
     */
    @POST("/account/alify/region")
    suspend fun findUidAliRegion(@Body params: JsonObject): Response<JsonObject>
}
