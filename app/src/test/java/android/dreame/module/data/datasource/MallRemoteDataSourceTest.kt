/*
 * Exercises MallRemoteDataSource over HTTP against a local AppServers instance, and
 * MineLocalDataSource's user store. The first test points ServiceCreator.mallBaseUrl at the server
 * before creating the data source. It signs in to get a token, reads the profile with that token,
 * checks two failure results, and then inspects the first request the server recorded. The second
 * test writes a user and reads it back. Each test builds its own server, and tearDown closes it.
 */
package android.dreame.module.data.datasource

import android.dreame.module.data.Result
import android.dreame.module.data.datasource.local.MineLocalDataSource
import android.dreame.module.data.datasource.remote.MallRemoteDataSource
import android.dreame.module.data.entry.UserInfo
import android.dreame.module.data.entry.mall.MallLoginRes
import android.dreame.module.data.entry.mall.MallPersonInfoRes
import android.dreame.module.data.network.service.ServiceCreator
import com.mivaro.stubs.server.AppServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Mall sign-in and profile against the mall stand-in, and the local user store. */
@RunWith(RobolectricTestRunner::class)
class MallRemoteDataSourceTest {
    private val server = AppServers()

    @After
    fun tearDown() = server.close()

    @Test
    fun signsInThenReadsTheProfileWithTheDeviceHeaders() = runBlocking(Dispatchers.IO) {
        // The base URL is set first, before the data source exists.
        ServiceCreator.mallBaseUrl = server.baseUrl()
        val remote = MallRemoteDataSource()
        // A successful sign-in returns Result.Success wrapping the login response; the !! requires
        // a non-null token.
        val token = (remote.mallLogin(mapOf("uid" to "u9")) as Result.Success<MallLoginRes>).data.token!!
        assertEquals(Result.Success(MallPersonInfoRes("u9", "")), remote.mallPersonInfo(mapOf("token" to token)))
        // A token the server never issued yields Result.Error whose exception carries the HTTP
        // code 401.
        val unknown = remote.mallPersonInfo(mapOf("token" to "forged")) as Result.Error
        assertEquals(401, unknown.exception.code)
        // A body without uid yields an error whose message is the server's text, "uid missing".
        assertEquals("uid missing", (remote.mallLogin(mapOf("name" to "u9")) as Result.Error).exception.message)
        // The first recorded request is the successful sign-in, so its path, body and headers are
        // checked here.
        val request = server.received.first()
        assertEquals("/main/login/app-login", request.path)
        // The map was sent form-encoded: uid to u9 becomes uid=u9.
        assertEquals("uid=u9", String(request.body))
        assertEquals(RuntimeEnvironment.getApplication().packageName, request.header("mova_app_id"))
        assertEquals("android", request.header("os_type"))
    }

    @Test
    fun keepsTheSignedInUser() = runBlocking {
        val local = MineLocalDataSource()
        local.saveUserInfo(UserInfo("u9", "eu"))
        assertEquals(UserInfo("u9", "eu"), local.getLocalUserInfo())
    }
}
