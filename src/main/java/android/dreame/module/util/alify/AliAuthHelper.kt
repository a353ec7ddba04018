package android.dreame.module.util.alify

import com.aliyun.iotx.account.IoTAccountService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Signs in to the AliFy (Aliyun IoT) account with an auth code from the account server. */
object AliAuthHelper {
    class AliAuthException(val code: Int, message: String?) : Exception(message)

    /** Returns once signed in in [region]; throws [AliAuthException] when the service refuses. */
    suspend fun authLogin(code: String, region: String) =
        suspendCancellableCoroutine { cont ->
            IoTAccountService.getInstance().authCodeLogin(code, region, object : IoTAccountService.Callback {
                override fun onSuccess() = cont.resume(Unit)

                override fun onFailure(code: Int, message: String?) =
                    cont.resumeWithException(AliAuthException(code, message))
            })
        }
}
