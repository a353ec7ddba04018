/*
 * Exposes a native video view to React Native under the JS name VideoFrameView. Props set from JS
 * change the view's background color, thresholds, overlap and rotation. Imperative calls arrive as
 * named commands: getCommandsMap turns each name into an integer id, and receiveCommand sends that
 * id to the matching VideoFrameGroup method, reading arguments by position from the ReadableArray.
 */
package com.ralvelor.dental

import android.graphics.Color
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.zenvenix.yolov12.util.Loger
import com.zenvenix.yolov12.view.VideoFrameGroup

@ReactModule(name = DentalViewManager.REACT_CLASS)
class DentalViewManager : SimpleViewManager<VideoFrameGroup>() {

    override fun getName() = REACT_CLASS

    @ReactProp(name = "color")
    fun setColor(view: VideoFrameGroup, color: String) {
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name, and throws
        // IllegalArgumentException for any other string; nothing here catches it.
        view.setBackgroundColor(Color.parseColor(color))
    }

    @ReactProp(name = "nms")
    fun setNmsThreshold(view: VideoFrameGroup, threshold: Float) {
        // Both threshold props go through setThreshold: "nms" as the iou, "prob" as the confidence.
        view.setThreshold(iou = threshold)
    }

    @ReactProp(name = "prob")
    fun setProbThreshold(view: VideoFrameGroup, threshold: Float) {
        view.setThreshold(threshold)
    }

    @ReactProp(name = "overlap")
    fun setOverlap(view: VideoFrameGroup, overlap: Float) {
        view.setOverlap(overlap)
    }

    @ReactProp(name = "rotate")
    fun setRotate(view: VideoFrameGroup, rotate: Int) {
        view.setRotate(rotate)
    }

    /**
     * Each JS element of this type gets its own VideoFrameGroup, so props and commands affect only
     * that instance.
     */
    override fun createViewInstance(reactContext: ThemedReactContext) = VideoFrameGroup(reactContext)

    /**
     * The ids must match the branches in receiveCommand. For example, "configSize" maps to 3,
     * which calls configSize(args[0], args[1]) with both read as ints.
     */
    override fun getCommandsMap(): Map<String, Int> = MapBuilder.of<String, Int>().apply {
        put("loadModel", 0)
        put("startStream", 1)
        put("stopStream", 2)
        put("configSize", 3)
        put("snapshotOnce", 4)
        put("speech", 5)
        put("sendHeartBeat", 6)
        put("startRecord", 7)
        put("stopRecord", 8)
        put("enterFactoryMode", 9)
    }

    @Deprecated("Deprecated in Java")
    override fun receiveCommand(view: VideoFrameGroup, commandId: Int, args: ReadableArray?) {
        super.receiveCommand(view, commandId, args)
        Loger.d("DentalViewManager", "VideoFrameView receiveCommand commandId ： $commandId")
        // Commands 0, 1, 3 and 5 do nothing when args is null. Commands 2, 4, 6, 8 and 9 ignore
        // args completely.
        when (commandId) {
            0 -> { // loadModel
                args?.let { view.loadModel(it.getString(0), it.getString(1)) }

            }

            1 -> { // startStream
                args?.let {
                    val wsUrl = args.getString(0)
                    // Exactly four args select the full form, where needAnalyse is true only for
                    // the int 1. Any other count falls back to the URL-only call. Calling
                    // toString() on a null string argument passes the text "null".
                    if (args.size() == 4) {
                        val authorization = args.getString(1)
                        val type = args.getString(2)
                        val needAnalyse = args.getInt(3)
                        view.startStream(wsUrl.toString(), authorization.toString(), type.toString(), needAnalyse == 1)
                    } else {
                        view.startStream(wsUrl.toString())
                    }
                }
            }

            2 -> {
                view.stopStream()
            }

            3 -> {
                args?.let { view.configSize(it.getInt(0), it.getInt(1)) }
            }

            4 -> { // snapshot
                // The value false is always passed here, and any arguments from JS are ignored.
                view.snapshotOnce(false)
            }

            5 -> {
                args?.let {
                    view?.speech(it.getString(0).toString())
                }
            }
            6 -> {
                view.sendHeartBeat()
            }
            7 -> {
                // Passes the first string when args holds at least one entry, and passes null for
                // null or empty args.
                view.startRecord(args?.takeIf { it.size()>0 }?.getString(0))
            }
            8 -> {
                view.stopRecord()
            }
            9 -> {
                view.enterFactory()
            }
        }
    }

    companion object {
        const val REACT_CLASS = "VideoFrameView"
    }
}
