/*
 * Flutter plugin that gives each attached engine its own method channel and adds it to
 * MessageChannel's shared list, so native-to-Flutter messages reach every engine. It answers the
 * "init" call by storing the licence key and URL in TXVideoSdk and passing them to TXLiveBase.
 * Detaching removes the channel from that list and clears its handler.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.flutter

import android.content.Context
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.TXVideoSdk
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXLiveBaseListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import android.util.Log

/** MivaroFlutterPluginTxVideoPlugin
 * 腾讯云视频初始化公司license信息
 */
class MivaroFlutterPluginTxVideoPlugin: FlutterPlugin, MethodCallHandler {
  // / The MethodChannel that will the communication between Flutter and native Android
  // /
  // / This local reference serves to register the plugin with the Flutter Engine and unregister it
  // / when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  /**
   * Application context, null until onAttachedToEngine; init passes it to setLicence.
   */
  private var context: Context? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mivaro_flutter_plugin_tx_video")
    //通信通道
    MessageChannel.methodChannel.add(channel)
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Only "init" is handled; other method names fall through without calling result.
    when (call.method) {
      "init" -> {
        //初始化需要的参数
        val licenseKey: String? = call.argument<String>("licenseKey")
        val licenseUrl: String? = call.argument<String>("licenseUrl")
        when {
          // Empty strings are rejected like null, and nothing is stored in that case.
          licenseKey.isNullOrEmpty() || licenseUrl.isNullOrEmpty() -> {
            result.error("INVALID_ARGUMENT", "licenseKey or licenseUrl is null", null)
          }
          else -> {
            TXVideoSdk.licenseKey = licenseKey
            TXVideoSdk.licenseUrl = licenseUrl
            // The licence outcome from onLicenceLoaded is only logged; success(true) is returned
            // at once without waiting for it.
            TXLiveBase.getInstance().setLicence(context, TXVideoSdk.licenseUrl, TXVideoSdk.licenseKey)
            TXLiveBase.setListener(object : TXLiveBaseListener() {
              override fun onLicenceLoaded(result: Int, reason: String) {
                Log.i("PluginTxVideoPlugin", "onLicenceLoaded: init result:$result, reason:$reason")
              }
            })
            result.success(true)
          }
        }
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // After removal, later sends no longer count this engine's channel or call it.
    MessageChannel.methodChannel.remove(channel)
    channel.setMethodCallHandler(null)
  }
}
