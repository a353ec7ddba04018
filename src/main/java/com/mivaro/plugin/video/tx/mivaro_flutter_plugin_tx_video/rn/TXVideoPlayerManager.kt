/*
 * Provides the React Native view TXVideoPlayer, where each view is a FrameLayout holding an
 * inflated TXCloudVideoView that is attached to the shared TXAVVideoPlayer. The data prop passes
 * the channel id on and tags the most recently created view with viewId, registering it with
 * TXAVVideoPlayer. Dropping a view unregisters it by that tag. Registration uses latestView rather
 * than the setter's view argument, so it tags whichever view was created last.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.R
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.tencent.rtmp.ui.TXCloudVideoView

@ReactModule(name = TXVideoPlayerManager.REACT_CLASS)
class TXVideoPlayerManager : SimpleViewManager<FrameLayout>() {
    private var reactContext: ThemedReactContext? = null

    override fun getName() = REACT_CLASS

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        Log.w("TXDebug", "onCatalystInstanceDestroy")
    }

    @ReactProp(name = "data")
    fun setData(txVideoPlayer: FrameLayout, data: ReadableMap) {
        // A missing key or a null value both give an empty id, which skips the setData call.
        val channelId = if (data.hasKey("channelId")) data.getString("channelId") ?: "" else ""
        if (channelId.isNotEmpty()) {
            TXAVVideoPlayer.setData(channelId)
        }
        val viewId = if (data.hasKey("viewId")) data.getString("viewId") ?: "" else ""
        val hashMap = data.toHashMap()
        val view = latestView
        Log.d("TXDebug", "TXVideoPlayerManager setData  data = $hashMap ,viewId = $viewId latestView = $view txVideoPlayer = $txVideoPlayer")

        // Tags the last created view, not the txVideoPlayer argument; onDropViewInstance later
        // reads this tag to unregister it.
        if (viewId.isNotEmpty() && latestView != null) {
            latestView?.tag = viewId
            TXAVVideoPlayer.registerView(viewId, latestView!!)
            Log.w(
                "TXDebug",
                "TXVideoPlayerManager setData view = $latestView id = $viewId  CACHED "
            )
        }
    }

    @ReactProp(name = "renderMode")
    fun setRenderMode(txVideoPlayer: FrameLayout, renderMode: Int) {
        TXAVVideoPlayer.setRenderMode(renderMode)
    }

    /**
     * Most recently created view; it is null before any view exists and after that view is
     * dropped.
     */
    private var latestView: FrameLayout? = null

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout {
        this.reactContext = reactContext
        val newPlayerView = FrameLayout(reactContext)
        val cloudView: TXCloudVideoView = View.inflate(
            newPlayerView.context,
            R.layout.tx_layout_view_player,
            newPlayerView
        )
            .findViewById<TXCloudVideoView>(R.id.video_view)!!
        // Adds a TextureView as the render surface inside the cloud view.
        cloudView.addVideoView(TextureView(newPlayerView.context))
        Log.i("TXDebug", "TXVideoPlayerManager TXAVVideoPlayer createViewInstance  newPlayerView = $newPlayerView")
        TXAVVideoPlayer.attachPlayerView(cloudView)
        latestView = newPlayerView
        return newPlayerView
    }

    override fun onDropViewInstance(view: FrameLayout) {
        super.onDropViewInstance(view)
        Log.w("TXDebug", "onDropViewInstance view = $view")
        // Only String tags, as set by setData, cause unregistering; untagged views are just
        // dropped.
        view.tag?.let {
            if (it is String) {
                TXAVVideoPlayer.unregisterView(it)
            }
        }
        // Clears the reference only when the dropped view is the latest one, so a newer view can
        // still be tagged.
        if (latestView == view) {
            latestView = null
        }
    }

    companion object {
        const val REACT_CLASS = "TXVideoPlayer"
    }
}
