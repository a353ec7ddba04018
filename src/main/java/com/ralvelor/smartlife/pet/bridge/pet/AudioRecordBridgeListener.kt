/*
 * Turns recorder callbacks into React Native results: success resolves the promise with the
 * recorded file path, and failure rejects it with code RECORD_FAILED and the recorder's message.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Promise
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioRecorder

/**
 * 录音桥接监听器
 */
internal class AudioRecordBridgeListener(
    private val promise: Promise,
    private val module: DMUlifeModule
) : AudioRecorder.RecordingListener {

    override fun onSuccess(filePath: String) {
        LogUtil.d("GMUlifeModule", "audioRecord success: $filePath")
        promise.resolve(filePath)
    }

    override fun onProgress(duration: Double, volume: Double) {
        val progressMap = mapOf(
            "currentTime" to duration,
            "total" to volume
        )
        LogUtil.d("GMUlifeModule", "audioRecord progress: $progressMap")
        // Progress never settles the promise, so it may fire many times before success or failure,
        // each time as a map event through the module.
        module.sendEventWithWritableMap(module.EVENT_AUDIO_RECORD_PROGRESS, progressMap)
    }

    override fun onFailure(filePath: String, duration: Double, errorMsg: String) {
        LogUtil.e("GMUlifeModule", "audioRecord failed: $errorMsg")
        promise.reject("RECORD_FAILED", errorMsg)
    }
}
