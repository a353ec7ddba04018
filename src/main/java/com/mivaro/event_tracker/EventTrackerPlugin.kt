/*
 * Ties the event tracker channel to each engine's lifetime: attaching registers this plugin as the
 * channel's handler and pushes the channel onto EventTracker's stack. Detaching removes it again.
 * Native tracking calls therefore go to the engine attached most recently, among those still
 * attached.
 */
package com.mivaro.event_tracker

import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class EventTrackerPlugin: FlutterPlugin, MethodCallHandler {

  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mivaro_flutter_base_event_tracker")
    channel.setMethodCallHandler(this)
    Log.i("EventTrackerPlugin", "onAttachedToEngine: ${channel}")
    EventTracker.getInstance().pushChannel(channel);

  }

  override fun onMethodCall(call: MethodCall, result: Result) {

  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Removal matches this exact channel, so an engine detaching out of order leaves the others'
    // channels in place.
    EventTracker.getInstance().popChannel(channel)
    channel.setMethodCallHandler(null)
  }
}
