/*
 * Calls to the mall server, on a Retrofit service built against mallBaseUrl rather than the
 * account server's URL.
 */
package android.dreame.module.data.network.service

import android.dreame.module.data.entry.mall.MallLoginRes
import android.dreame.module.data.entry.mall.MallPersonInfoRes
import android.dreame.module.data.network.HttpResult
import android.dreame.module.data.network.MallHttpResult
import android.dreame.module.data.network.api.MivaroMallApiService

/** The mall server. */
object DreameMallLoginService {
    /**
     * This is a getter, so each access builds a new Retrofit service on the shared OkHttp client
     * and picks up the current mallBaseUrl.
     */
    private val api: MivaroMallApiService
        get() = ServiceCreator.create(MivaroMallApiService::class.java, ServiceCreator.mallBaseUrl)

    /**
     * The !! throws NullPointerException if the API returns null. The sign-in reply has
     * HttpResult's shape (msg), not MallHttpResult's (message).
     */
    suspend fun mallLogin(map: Map<String, String>): HttpResult<MallLoginRes> = api.mallLogin(map)!!

    suspend fun mallPersonInfo(map: Map<String, String>): MallHttpResult<MallPersonInfoRes> =
        api.mallPersonInfo(map)!!
}
