/*
 * Creates the native TXCloudVideoView behind the JS TXVodPlayer component and binds it to the
 * shared manager from TXVodPlayerManagerHolder. Each new view replaces the manager's player. Each
 * finished prop update asks the manager to re-layout. Only dropping the most recent view tears the
 * manager down.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn

import android.widget.FrameLayout
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.player.vod.TXVodPlayerManagerHolder
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.tencent.rtmp.ui.TXCloudVideoView

@ReactModule(name = TXVodPlayerViewManager.REACT_CLASS)
class TXVodPlayerViewManager: ViewGroupManager<TXCloudVideoView>() {

    companion object {
        const val REACT_CLASS = "TXVodPlayer"
    }

    /**
     * Last view handed to the manager, so that dropping an older view does not clean up the player
     * now bound to a newer one.
     */
    private var currentView: TXCloudVideoView? = null

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): TXCloudVideoView {
        val videoView = TXCloudVideoView(reactContext)
        // 设置 videoView 到单例管理器
        TXVodPlayerManagerHolder.manager.setVideoView(videoView)
        currentView = videoView
        return videoView
    }

    /**
     * Runs after each batch of prop changes; the manager then posts a requestLayout on its view.
     */
    override fun onAfterUpdateTransaction(view: TXCloudVideoView) {
        super.onAfterUpdateTransaction(view)
        TXVodPlayerManagerHolder.manager.updateLayout()
    }

    /**
     * Dropping the most recently created view stops playback and releases the shared manager's
     * player and view, so later playback calls do nothing until a new view is created.
     */
    override fun onDropViewInstance(view: TXCloudVideoView) {
        super.onDropViewInstance(view)
        if (view === currentView) {
            TXVodPlayerManagerHolder.manager.cleanup()
            currentView = null
        }
    }

    /**
     * Appends eventName straight onto the literal with no separator.
     */
    private fun sendEvent(context: ReactContext, view: FrameLayout, eventName: String, params: WritableMap?) {
        context.getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, "com.mivaro.sdk.tx.vod" + eventName, params)
    }

    @ReactProp(name = "data")
    fun setData(view: FrameLayout, params: ReadableMap?) {
    }

}
