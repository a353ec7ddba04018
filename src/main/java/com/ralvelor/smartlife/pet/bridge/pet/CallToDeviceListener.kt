/*
 * Relays call SDK callbacks to the JavaScript side. Each state change or audio route change is
 * logged, packed into a small map, serialized to JSON with Gson, and passed to the module under
 * the matching event name.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.ixvonia.sdk.petphone.audio.call.ICallListener

/**
 * 通话 SDK 事件监听器
 */
internal class CallToDeviceListener(
    private val module: DMUlifeModule
) : ICallListener {

    override fun onCallStateChange(state: Int, reason: Int) {
        LogUtil.d("GMUlifeModule", "startCallToDevice onCallStateChange: state=$state, reasonCode=$reason")

        val eventName = module.EVENT_ON_CALL_STATE_CHANGED
        val data = mapOf(
            "state" to state,
            "reasonCode" to reason
        )
        // Unlike the recorder's progress event, this payload is sent as a JSON string rather than
        // a map.
        module.onReceiveNativeEvent(eventName, GsonUtils.toJson(data))
    }

    override fun onAudioRouteChanged(route: Int) {
        LogUtil.d("GMUlifeModule", "startCallToDevice onAudioRouteChanged: routing=$route")

        val eventName = module.EVENT_ON_AUDIO_ROUTE_CHANGED
        val data = mapOf("routing" to route)
        module.onReceiveNativeEvent(eventName, GsonUtils.toJson(data))
    }
}
