package android.dreame.module.data.network.service

import android.dreame.module.data.entry.ModifyPassword
import android.dreame.module.data.entry.SettingPassword
import android.dreame.module.data.network.HttpResult
import android.dreame.module.data.network.api.DreameApiService
import com.google.gson.JsonObject
import retrofit2.Response

/** The account server. */
object DreameService {
    private val api: DreameApiService
        get() = ServiceCreator.create(DreameApiService::class.java)

    suspend fun modifyPassword(password: ModifyPassword): HttpResult<Boolean> =
        api.modifyPassword(password)

    suspend fun settingPassword(password: SettingPassword): HttpResult<Boolean> =
        api.settingPassword(password)

    /** The AliFy region of the uid in [params]; the raw response, so its body may be null. */
    suspend fun findUidAliRegion(params: JsonObject): Response<JsonObject> =
        api.findUidAliRegion(params)
}
