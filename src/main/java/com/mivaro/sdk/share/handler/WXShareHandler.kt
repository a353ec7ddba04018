/*
 * Shares text, web pages, images and mini-program cards to WeChat through the OpenSDK IWXAPI.
 * onCreate must run first, because it stores the context and config that the later calls read.
 * share keeps the listener and dispatches on the media's concrete type to a builder that fills a
 * WXMediaMessage. When a thumbnail is given as a URL, the builder loads it asynchronously with
 * PhotoUtils and sends from the callback. sendReq then wraps the message in a SendMessageToWX.Req
 * with a scene and a transaction id.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.TransactionType
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.MiniMedia
import com.mivaro.sdk.share.media.TextMedia
import com.mivaro.sdk.share.media.WebMedia
import com.mivaro.sdk.share.media.toByteArray
import com.mivaro.sdk.share.utils.PhotoUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

/**
 * WeChat implementation of IShareHandler; the listener and API are cleared by release, and
 * handleIntent feeds results back into the API.
 */
class WXShareHandler: IShareHandler() {
    var listener: ShareListener? = null
        private set
    private lateinit var shareConfig: ShareConfig
    private var mWXAPI: IWXAPI? = null
    private lateinit var context: Context
    override fun onCreate(context: Context, shareConfig: ShareConfig, isDebug: Boolean) {
        this.context = context
        this.shareConfig = shareConfig
        // With an empty app id no API is created, so isAppInstalled reports false and sendReq
        // sends nothing.
        if (shareConfig.wxAppId.isEmpty()) {
            return
        }

        mWXAPI = WXAPIFactory.createWXAPI(context, shareConfig.wxAppId, isDebug)
    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    /**
     * Drops the listener and API, so any later share sends no request.
     */
    override fun release() {
        this.listener = null
        this.mWXAPI = null
    }

    override fun isShareSupport(context: Context): Boolean {
        // Reads the lateinit config, so calling this before onCreate throws.
        return shareConfig.isWXSuppport
    }

    override fun isAppInstalled(context: Context): Boolean {
        // Reports false when no API was built.
        return mWXAPI?.isWXAppInstalled ?: false
    }

    override fun share(activity: Activity, media: BaseMediaObject, shareMedia: ShareMedia, title: String, listener: ShareListener?) {
        // get() is called at once, so the field holds the listener itself until release clears it.
        this.listener = listener?.let { WeakReference(it).get() as ShareListener }
        doShare(media, shareMedia, title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("share_dev", "wx onActivityResult: ")
    }

    private fun doShare(media: BaseMediaObject, platform: ShareMedia, title: String) {
        // The installed check only runs when an API exists; with a null API it falls through and
        // sendReq later does nothing.
        if (mWXAPI != null && !mWXAPI!!.isWXAppInstalled) {
            listener?.onError(ShareMedia.WEIXIN, Throwable(""), true)
            return
        }
        // WEIXIN and WEIXIN_MINI go to a chat session and every other platform goes to the
        // timeline, so WEIXIN_MINI gives WXSceneSession.
        val shareToFriend = (platform == ShareMedia.WEIXIN || platform == ShareMedia.WEIXIN_MINI)
        val flag = if (shareToFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        // There is no else branch, so any other media type sends nothing and never calls the
        // listener.
        when (media) {
            is TextMedia -> {
                //文本格式分享
                shareTextMediaMessage(media,flag)
            }
            is WebMedia -> {
                //网页链接分享
                shareWebMediaMessage(media, flag)
            }
            is ImageMedia -> {
                //图片分享
                shareImageMediaMessage(media,flag,title)
            }
            is MiniMedia -> {
                //小程序分享
                shareMiniMediaMessage(media,flag,title)
            }
        }
    }

    private fun shareWebMediaMessage(media: WebMedia, flag: Int) {
        val webPageObject = WXWebpageObject().apply {
            webpageUrl = media.url
        }
        val msg = WXMediaMessage(webPageObject).apply {
            title = media.titleText
            description = media.descText
        }

        // URL thumbnails load asynchronously, and the request is sent from the callback rather
        // than from this method.
        if (media.thumb?.isUrlMedia() == true) {
            PhotoUtils.loadBitmap(context, media.thumb!!.asUrl(), block = { status, errMsg, bitmap, thumbBitmap ->
                when (status) {
                    // loading
                    1 -> {
                        listener?.onStart(ShareMedia.WEIXIN)
                    }
                    // fail: share without thumbnail
                    2 -> {
                        // Unlike image and mini-program sharing, a failed thumbnail load still
                        // sends the link.
                        sendReq(msg, flag, TransactionType.WBE)
                    }
                    // success
                    3 -> {
                        if (thumbBitmap != null) {
                            msg.thumbData = thumbBitmap.toByteArray()
                        }
                        sendReq(msg, flag, TransactionType.WBE)
                    }
                }
            })
        } else {
            // A local thumbnail is scaled down; a missing one leaves thumbData null through the
            // safe calls.
            val thumbBmp = PhotoUtils.bitmapThumbBitmap(media.thumb?.asBitmap())
            msg.thumbData = thumbBmp?.toByteArray()
            sendReq(msg, flag,TransactionType.WBE)
        }
    }

    private fun shareTextMediaMessage(media: TextMedia, flag: Int) {
        val textObj = WXTextObject().apply {
            text = media.text
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            description = media.text
        }
        sendReq(msg, flag,TransactionType.TEXT)
    }

    private fun shareImageMediaMessage(media: ImageMedia, flag: Int, title: String) {
        val msg = WXMediaMessage().apply {
            this.title = title
            description = ""
        }
        // Here the thumb URL also supplies the full image: the loaded bitmap becomes the image
        // object and the scaled one becomes the thumbnail.
        if (media.thumb?.isUrlMedia() == true) {
            PhotoUtils.loadBitmap(context, media.thumb!!.asUrl(), block = { status, errMsg, bitmap, thumbBitmap ->
                when (status) {
                    // loading
                    1 -> {
                        listener?.onStart(ShareMedia.WEIXIN)
                    }
                    // fail
                    2 -> {
                        // The failure is reported and no request is sent.
                        listener?.onError(ShareMedia.WEIXIN, Throwable(errMsg))
                    }
                    // success
                    3 -> {
                        msg.mediaObject = WXImageObject(bitmap)
                        msg.thumbData = thumbBitmap?.toByteArray()
                        // The title is set again on the same message before sending.
                        msg.title = title
                        sendReq(msg, flag, TransactionType.IMAGE)
                    }
                }
            })
        } else {
            // Without a URL thumb, the image comes from the media itself and only the thumbnail
            // comes from thumb.
            val image = WXImageObject(PhotoUtils.loadBitmap(media.asBitMap()))
            msg.mediaObject = image
            msg.thumbData = PhotoUtils.bitmapThumbBitmap(media.thumb?.asBitmap())?.toByteArray()
            sendReq(msg, flag, TransactionType.IMAGE)
        }
    }

    private fun shareMiniMediaMessage(media: MiniMedia, flag: Int, title: String) {
        val miniObj = WXMiniProgramObject()
        miniObj.webpageUrl = media.path //兼容低版本的网页链接
        miniObj.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
        miniObj.userName = media.userName  // 小程序原始id
        miniObj.path = media.path            //小程序页面路径

        if (media.thumb?.isUrlMedia() == true) {
            // Uses the scaling loader variant for the card's cover image.
            PhotoUtils.loadBitmapScale(context, media.thumb!!.asUrl(), block = { status, errMsg, bitmap, thumbBitmap ->
                when (status) {
                    // loading
                    1 -> {
                        listener?.onStart(ShareMedia.WEIXIN)
                    }
                    // fail
                    2 -> {
                        listener?.onError(ShareMedia.WEIXIN, Throwable(errMsg))
                    }
                    // success
                    3 -> {
                        // The message is only built once the thumbnail has loaded, so a failure
                        // sends nothing.
                        val msg = WXMediaMessage(miniObj)
                        msg.title = title
                        msg.description = media.description
                        msg.thumbData = thumbBitmap?.toByteArray()
                        sendReq(msg, flag,TransactionType.MINI)
                    }
                }
            })

        } else {

            val msg = WXMediaMessage(miniObj)
            msg.title = title
            msg.description = media.description
            // Without a URL thumb, the thumbnail comes from the media's own bitmap, not from
            // thumb.
            val thumbData = PhotoUtils.loadBitmap(media.asBitMap())?.toByteArray()
            msg.thumbData = thumbData

            sendReq(msg, flag,TransactionType.MINI)
        }

    }

    /**
     * The type value is prefixed to the current millis, so a value such as "web" at time 12345
     * gives "web12345", while a null or empty type gives "12345".
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null || type.isEmpty()) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    private fun sendReq(msg: WXMediaMessage, flag: Int, transactionType: TransactionType) {
        val req = SendMessageToWX.Req().apply {
            message = msg
            transaction = buildTransaction(transactionType.value)
            scene = flag
        }
        // With no API this is a no-op, and the listener is not told.
        mWXAPI?.sendReq(req)
    }

    /**
     * Forwards an intent returned by WeChat to the API so the given handler receives the result;
     * nothing happens if no API was built.
     */
    fun handleIntent(intent: Intent?, eventHandler: IWXAPIEventHandler) {
        mWXAPI?.handleIntent(intent, eventHandler)
    }
}
