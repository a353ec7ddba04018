package android.dreame.module.data.network.api

import android.dreame.module.data.entry.ModifyPassword
import android.dreame.module.data.entry.SettingPassword
import android.dreame.module.data.network.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/** The account server's password calls (JSON bodies). */
interface DreameApiService {
    @POST("/account/password/modify")
    suspend fun modifyPassword(@Body password: ModifyPassword): HttpResult<Boolean>

    @POST("/account/password/setting")
    suspend fun settingPassword(@Body password: SettingPassword): HttpResult<Boolean>
}
