/*
 * Wraps DreameService's password-change and password-setting calls so that callers get a
 * Result<Boolean> instead of a thrown exception. Both methods share one shape: await the service
 * call, convert the response with toResult, and on failure print the stack trace and return
 * Result.Error with a DreameException. Connection problems give code -1 with the network-error
 * text. HTTP errors keep their status code with the server-error text, and anything else gives -1
 * with the server-error text.
 */
package android.dreame.module.data.datasource.remote

import android.dreame.module.R
import android.dreame.module.data.Result
import android.dreame.module.data.entry.ModifyPassword
import android.dreame.module.data.entry.SettingPassword
import android.dreame.module.data.getString
import android.dreame.module.data.network.service.DreameService
import android.dreame.module.data.network.toResult
import android.dreame.module.exception.DreameException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class PasswordRemoteDataSource {
    /**
     * The password object goes to the service unchanged; this method does no checking of its own,
     * and the class holds no state.
     */
    suspend fun modifyPassword(password: ModifyPassword): Result<Boolean> {
        return try {
            val response = DreameService.modifyPassword(password)
            response.toResult()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            // UnknownHostException and SocketTimeoutException are IOException subclasses, so these
            // two branches give the same result as the IOException one below and must stay above
            // it to be reached.
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: IOException) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_net_error)))
        } catch (e: HttpException) {
            e.printStackTrace()
            // A 401 reply, for instance, returns DreameException(401, server-error text), so
            // callers can tell statuses apart while showing a single message.
            Result.Error(DreameException(e.code(), getString(R.string.toast_server_error)))
        } catch (e: Exception) {
            e.printStackTrace()
            // Catches whatever the earlier branches did not, including failures inside toResult,
            // with code -1.
            Result.Error(DreameException(-1, getString(R.string.toast_server_error)))
        }
    }


    suspend fun settingPassword(password: SettingPassword): Result<Boolean> {
        return try {
            // Same mapping as modifyPassword, with a SettingPassword sent instead.
            val response = DreameService.settingPassword(password)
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
            Result.Error(DreameException(e.code(), getString(R.string.toast_server_error)))
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(DreameException(-1, getString(R.string.toast_server_error)))
        }
    }
}
