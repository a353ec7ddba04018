package com.mivaro.module.service.app.flutter

/** Sends a request to the Flutter side; the callback gets the result map (or null). */
interface IFlutterBridgeService {
    fun callRequest(params: Map<String, Any?>, callback: (Any?) -> Unit)
}
