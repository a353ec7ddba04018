package android.dreame.module.flutter

import com.mivaro.module.service.app.flutter.IFlutterBridgeService
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * The bridge to Dart on the main Flutter engine: callRequest hands the request to Dart's
 * "callRequest" on CHANNEL; an error or a missing handler comes back as code "-1" and its message.
 */
class FlutterBridgeService(engine: FlutterEngine) : IFlutterBridgeService {
    private val channel = MethodChannel(engine.dartExecutor, CHANNEL)

    override fun callRequest(params: Map<String, Any?>, callback: (Any?) -> Unit) {
        channel.invokeMethod("callRequest", params, object : MethodChannel.Result {
            override fun success(result: Any?) = callback(result)

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                callback(mapOf("code" to "-1", "message" to errorMessage))

            override fun notImplemented() = callback(mapOf("code" to "-1", "message" to "notImplemented"))
        })
    }

    companion object {
        const val CHANNEL = "com.mivaro.smartlife/flutter_bridge"
    }
}
