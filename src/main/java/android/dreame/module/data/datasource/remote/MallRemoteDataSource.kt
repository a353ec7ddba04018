/*
 * Wraps the two mall calls of DreameMallLoginService so that callers get a Result instead of a
 * thrown exception. Each method awaits the service call and turns the response into a Result with
 * toResult. If anything is thrown, it prints the stack trace and returns Result.Error holding a
 * DreameException with a code and a localized message. Connection failures map to the
 * network-error text, while HTTP and other failures map to the server-error text.
 */
package android.dreame.module.data.datasource.remote

import android.dreame.module.R
import android.dreame.module.data.Result
import android.dreame.module.data.entry.mall.MallLoginRes
import android.dreame.module.data.entry.mall.MallPersonInfoRes
import android.dreame.module.data.getString
import android.dreame.module.data.network.service.DreameMallLoginService
import android.dreame.module.data.network.toResult
import android.dreame.module.exception.DreameException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class MallRemoteDataSource {
    suspend fun mallLogin(map: Map<String, String>): Result<MallLoginRes> {
        return try {
            // Suspends until the service replies; anything thrown here or by toResult is turned
            // into Result.Error by the catches below.
            val response = DreameMallLoginService.mallLogin(map)
            response.toResult()
        } catch (e: UnknownHostException) {
            // UnknownHostException and SocketTimeoutException are IOException subclasses, so they
            // give the same result as the IOException branch; they sit above it because a subclass
            // catch placed after IOException would never run.
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: IOException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: HttpException) {
            // Retrofit's HttpException is not an IOException, so it reaches this branch; e.code()
            // is the HTTP status, e.g. a 500 reply gives DreameException(500, server-error text).
            e.printStackTrace()
            Result.Error(DreameException(e.code(), getString(R.string.toast_server_error)))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other Exception, including one raised by toResult, ends here with code -1.
            Result.Error(DreameException(-1, getString(R.string.toast_server_error)))
        }
    }

    suspend fun mallPersonInfo(map: Map<String, String>): Result<MallPersonInfoRes> {
        return try {
            val response = DreameMallLoginService.mallPersonInfo(map)
            response.toResult()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: IOException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: HttpException) {
            e.printStackTrace()
            // Unlike mallLogin, the HTTP status is not kept here: every HttpException gives code
            // -1.
            Result.Error(DreameException(-1, getString(R.string.toast_server_error)))
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_server_error)))
        }
    }
}
