/*
 * Stores the context and config for Feishu sharing and answers support queries from the config's
 * Feishu flag. share keeps the caller's listener and passes the media, platform and title on to
 * doShare, and release clears the listener again.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context

import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.TextMedia
import com.mivaro.sdk.share.media.VideoMedia
import com.mivaro.sdk.share.media.WebMedia

import java.lang.ref.WeakReference

/**
 * 飞书渠道独立处理类
 */
class FeishuShareHandler : IShareHandler() {

    /**
     * Set in onCreate together with shareConfig.
     */
    private lateinit var context: Context

    /** 分享回调 */
    var listener: ShareListener? = null

    private lateinit var shareConfig: ShareConfig

    override fun onCreate(context: Context, shareConfig: ShareConfig, isWxAppShare: Boolean) {
        this.context = context
        this.shareConfig = shareConfig
    }

    override fun onResume() {}

    override fun isAppInstalled(context: Context): Boolean {
        // Returns false for every context, whatever is installed.
        return false
    }

    /**
     * Reads shareConfig, so onCreate must run first or the lateinit access throws.
     */
    override fun isShareSupport(context: Context): Boolean {
        return shareConfig.isFeishuSuppport
    }

    override fun share(activity: Activity, media: BaseMediaObject, shareMedia: ShareMedia, title: String, listener: ShareListener?) {
        // Each share replaces the previous listener until release sets it to null.
        this.listener = listener?.let { WeakReference(it).get() }
        doShare(media, shareMedia, title)
    }

    private fun doShare(mediaObject: BaseMediaObject, sharePlatform: ShareMedia, title: String) {
    }

    private fun shareTextMediaMessage(mediaObject: TextMedia, title: String) {

    }

    private fun shareWebMediaMessage(mediaObject: WebMedia, title: String) {

    }

    private fun shareImageMediaMessage(mediaObject: ImageMedia, title: String) {

    }

    private fun shareVideoMediaMessage(mediaObject: VideoMedia, title: String) {

    }

    override fun onDestroy() {}

    override fun release() {
        listener = null
    }

}
