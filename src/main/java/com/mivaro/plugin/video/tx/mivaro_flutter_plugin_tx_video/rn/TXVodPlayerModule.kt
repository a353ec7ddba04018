/*
 * Exposes the shared VOD player controls to JavaScript as a React Native native module and relays
 * the player's events back as device events. Construction resolves the lazy manager from
 * TXVodPlayerManagerHolder and registers sendEvent as its emitter, so every manager event,
 * prefixed with PREFIX, reaches any JS subscriber. Playback calls take effect only after the view
 * manager has given the shared manager a view. initialize sets the SDK licence on its own, apart
 * from the manager.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.vod.TXVodPlayerManager
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.vod.TXVodPlayerManagerHolder
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.tencent.rtmp.TXLiveBase

@ReactModule(name = TXVodPlayerModule.REACT_CLASS)
class TXVodPlayerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object{
        const val REACT_CLASS = "TXVodPlayerModule"
    }

    // 使用单例管理器的实例
    private val manager: TXVodPlayerManager by lazy { TXVodPlayerManagerHolder.manager }
    /**
     * Holds each name passed to addListener once; sendEvent emits without consulting this list.
     */
    private val eventNames = mutableListOf<String>()
    /**
     * Every event reaching JS is this prefix plus the manager's event name, for example
     * "com.mivaro.sdk.tx.vod.2005"; getConstants exposes the prefix so JS can build the same
     * names.
     */
    private val PREFIX = "com.mivaro.sdk.tx.vod."

    init {
        // 设置事件发射器
        manager.setupEventEmitter { event, params ->
            sendEvent(event, params)
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter, so the event is global and not tied to a view.
     */
    private fun sendEvent(eventName: String, params: WritableMap?) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(PREFIX + eventName, params)
    }

    @ReactMethod
    fun addListener(eventName: String) {
        if(!eventNames.contains(eventName)) {
            eventNames.add(eventName)
        }
    }

    @ReactMethod
    fun initialize(config: ReadableMap) {
        // A null licence value is passed on as an empty string rather than null.
        val url: String = config.getString("licenseUrl") ?: ""
        val key: String = config.getString("licenseKey") ?: ""
        TXLiveBase.getInstance().setLicence(reactApplicationContext, url, key)
    }

    @ReactMethod
    fun startPlay(url: String) {
        manager.startPlay(url)
    }

    @ReactMethod
    fun pause() = manager.pause()

    @ReactMethod
    fun resume() = manager.resume()

    @ReactMethod
    fun seek(position: Float) = manager.seek(position)

    @ReactMethod
    fun downloadCloud(url: String) {
        manager.downloadCloud(url)
    }

    @ReactMethod
    fun stopDownload() {
        manager.stopDownload()
    }

    /**
     * Empties the whole list whatever count is.
     */
    @ReactMethod
    fun removeListeners(count: Int) {
        // 清理事件监听器
        eventNames.clear()
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun getConstants(): MutableMap<String, Any> {
        return hashMapOf("prefix" to PREFIX)
    }

}
