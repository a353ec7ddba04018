/*
 * Turns a set-password request into a one-shot flow of its Result.
 */
package android.dreame.module.data.repostitory

import android.dreame.module.data.Result
import android.dreame.module.data.datasource.remote.PasswordRemoteDataSource
import android.dreame.module.data.entry.SettingPassword
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SettingPasswordRepository(private val remoteDataSource: PasswordRemoteDataSource) {
    /**
     * The flow is cold: each collection sends a new request and emits exactly one Result. flowOn
     * runs the request on the IO dispatcher, while the collector stays on its own context.
     */
    fun settingPassword(password: String, confirmPassword: String): Flow<Result<Boolean>> = flow {
        emit(remoteDataSource.settingPassword(SettingPassword(password, confirmPassword)))
    }.flowOn(Dispatchers.IO)
}
