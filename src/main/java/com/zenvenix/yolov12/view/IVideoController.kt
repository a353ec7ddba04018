/*
 * Declares, with no implementation, what a video view must do: set itself up, hand out its drawing
 * surface, load a model and label file, run a device stream, record or snapshot it, and pass
 * device commands such as speech and heartbeat.
 */
package com.zenvenix.yolov12.view

import android.content.Context
import android.view.Surface

/** The commands a video view takes from JS. */
interface IVideoController {
    fun init(context: Context)
    fun initView()
    fun getSurface(): Surface
    fun setFormat()
    fun configSize(w: Int, h: Int)
    fun loadModel(modelPath: String?, labelPath: String?)
    fun startStream(deviceId: String)
    fun startStream(deviceId: String, ip: String, port: String, isCircleShot: Boolean)
    fun stopStream()
    fun snapshotOnce(isDevice: Boolean)
    fun speech(text: String)
    fun sendHeartBeat()
    fun startRecord(path: String?)
    fun stopRecord()
    fun enterFactory()
    fun openWifiManager(context: Context)
    fun releaseWifiManager()
}
