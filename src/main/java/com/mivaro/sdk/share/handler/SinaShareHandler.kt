/*
 * Connects the program's share requests to the Weibo open SDK. onCreate stores the context and
 * config and, when an app id is set, creates the IWBAPI client and registers it; the asynchronous
 * init callback sets mWBinit, and share does nothing until that flag is true. doShare checks that
 * the Weibo client is installed, then picks a handler by media type. Each handler builds a
 * WeiboMultiMessage and sends it with shareMessage, and image and thumbnail loads first pass
 * through PhotoUtils callbacks. The outcome comes back through onActivityResult, which hands the
 * intent to wbShareCallback; that callback deletes any compressed temp file and reports to the
 * stored listener.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.ShareSdk
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.ImageTextMedia
import com.mivaro.sdk.share.media.TextMedia
import com.mivaro.sdk.share.media.WebMedia
import com.mivaro.sdk.share.media.toByteArray
import com.mivaro.sdk.share.utils.PhotoUtils
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import java.io.File
import java.util.UUID

/**
 * 新浪微博分享
 */
class SinaShareHandler : IShareHandler() {
    private val TAG = "SinaShareHandler"
    /**
     * Null until onCreate registers an app id, and null again after release; every use is a safe
     * call, so those paths silently do nothing.
     */
    private var mWBAPI: IWBAPI? = null
    /**
     * Kept from the latest share call so wbShareCallback, which runs later from onActivityResult,
     * can report to it.
     */
    var listener: ShareListener? = null
        private set
    /**
     * lateinit: isShareSupport and the image handlers throw if they are reached before onCreate
     * has run.
     */
    private lateinit var shareConfig: ShareConfig
    private lateinit var context: Context
    /**
     * Set only by the compression path in handleImageMedia, and deleted by every outcome in
     * wbShareCallback.
     */
    private var tmpFile: File? = null

    /**
     * Passed to AuthInfo; the concatenated pieces form one comma-separated scope list.
     */
    private val SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write"

    /**
     * Set from the registerApp callback, which can arrive after onCreate returns, so a share
     * started before then is dropped.
     */
    private var mWBinit = false
    override fun isAppInstalled(context: Context): Boolean {
        // False whenever no client exists, for example when sinaAppId was empty.
        return mWBAPI?.isWBAppInstalled ?: false
    }

    override fun isShareSupport(context: Context): Boolean {
        return shareConfig.isWBSuppport
    }

    override fun onCreate(
            context: Context,
            shareConfig: ShareConfig,
            loggerEnable: Boolean
    ) {
        this.context = context
        this.shareConfig = shareConfig
        // With no app id, no client is created, so mWBAPI stays null, mWBinit stays false, and
        // every later share returns at once.
        if (shareConfig.sinaAppId.isEmpty()) {
            return
        }

        val authInfo = AuthInfo(
                context, shareConfig.sinaAppId, shareConfig.sinaRedirectUrl, SINA_SCOPE
        )

        mWBAPI = WBAPIFactory.createWBAPI(context)
        mWBAPI?.registerApp(context, authInfo, object : SdkListener {
            override fun onInitSuccess() {
                mWBinit = true
            }

            override fun onInitFailure(e: Exception?) {
                mWBinit = false
                Log.e(TAG, "onInitFailure:  " + Log.getStackTraceString(e))
            }
        })
        // Runs right after registration is requested, not after it succeeds.
        mWBAPI?.setLoggerEnable(loggerEnable)
    }

    override fun share(
            activity: Activity,
            media: BaseMediaObject,
            shareMedia: ShareMedia,
            title: String,
            listener: ShareListener?
    ) {
        // No listener callback is made on this path, so the caller gets no result while init is
        // pending or after it failed.
        if (!mWBinit) {
            return
        }
        // Replaces any earlier listener, so a second share before the first result arrives also
        // receives the first result.
        this.listener = listener
        doShare(activity, media,title, listener)
    }

    override fun release() {
        // Clearing both makes share return early until onCreate runs again.
        mWBinit = false
        mWBAPI = null
    }


    private fun doShare(
            activity: Activity,
            mediaObject: BaseMediaObject?,
            shareTitle: String,
            listener: ShareListener?
    ) {
        //  先判断最新版本的微博客户端是否安装。
        if (mWBAPI != null && !mWBAPI!!.isWBAppInstalled) {
            val error = Throwable("")
            // 1 用户未安装微博
            listener?.onError(ShareMedia.SINA, error,true)
            return
        }

        // Media of any other type falls through with no message sent and no callback.
        if (mediaObject is WebMedia) {
            handleWebMedia(mediaObject, activity,shareTitle)
        } else if (mediaObject is TextMedia) {
            handleTextMedia(mediaObject, activity)
        } else if (mediaObject is ImageTextMedia || mediaObject is ImageMedia) {
            handleImageMedia(mediaObject, activity,shareTitle)
        }
    }

    private fun handleImageMedia(mediaObject: BaseMediaObject?, activity: Activity,shareTitle:String) {
        val weiboMessage = WeiboMultiMessage()
        val textObject = TextObject()
        // ImageTextMedia supplies its own description, plain ImageMedia uses the share title, and
        // any other type gets an empty string.
        textObject.text = if (mediaObject is ImageTextMedia) mediaObject.descText else if (mediaObject is ImageMedia) shareTitle else ""
        weiboMessage.textObject = textObject
        // A URL thumb is downloaded as a bitmap first, and the message is sent only from the flag
        // 3 branch, with that bitmap as image data.
        if (mediaObject?.thumb?.isUrlMedia() == true) {
            val url = mediaObject.thumb?.asUrl() ?: ""
            PhotoUtils.loadBitmap(context, url) { flag, msg, bitmap, tmpFile ->
                when (flag) {
                    1 -> {
                        listener?.onStart(ShareMedia.SINA)
                    }
                    2 -> {
                        listener?.onError(ShareMedia.SINA, Throwable(msg))
                    }
                    3 -> {
                        val imageObject = ImageObject()
                        imageObject.setImageData(bitmap)
                        weiboMessage.imageObject = imageObject
                        mWBAPI?.shareMessage(activity, weiboMessage, false)
                    }
                    else -> {
                        listener?.onError(ShareMedia.SINA, Throwable(msg))
                    }
                }
            }
        } else {
            val imageObject = ImageObject()
            weiboMessage.imageObject = imageObject
            if (mediaObject?.thumb?.isUrlMedia() == true) {
                //本地或者网络连接直接转化为uri
                imageObject.setImagePath(mediaObject.thumb?.asUrl())
                mWBAPI?.shareMessage(activity, weiboMessage, false)
            } else {
                // A local file is compressed by lubanHandlePic into ShareSdk.mTargetDir, with 1024
                // passed as its size argument, before it is attached.
                val file: File? = mediaObject?.thumb?.asFileImage()
                if (file != null) {
                    PhotoUtils.lubanHandlePic(
                            context, file, ShareSdk.mTargetDir, 1024
                    ) { flag, msg, f ->
                        when (flag) {
                            1 -> {
                                listener?.onStart(ShareMedia.SINA)
                            }
                            2 -> {
                                listener?.onError(ShareMedia.SINA, Throwable(msg))
                            }
                            3 -> {
                                // The compressed file is remembered so that the share result
                                // callbacks can delete it.
                                tmpFile = f
                                if (f != null) {
                                    imageObject.setImageData(
                                            BitmapFactory.decodeFile(f.path)
                                    )
                                } else {
                                    imageObject.setImageData(
                                            PhotoUtils.loadBitmap(file, 1024)
                                    )
                                }
                                mWBAPI?.shareMessage(activity, weiboMessage, false)
                            }
                        }
                    }
                } else {
                    // With neither a URL nor a file, the thumb is read as a bitmap and passed
                    // through PhotoUtils.loadBitmap.
                    imageObject.setImageData(
                            PhotoUtils.loadBitmap(mediaObject?.thumb?.asBitmap())
                    )
                    mWBAPI?.shareMessage(activity, weiboMessage, false)
                }
            }
        }
    }

    private fun handleTextMedia(
            mediaObject: TextMedia, activity: Activity
    ) {
        val weiboMessage = WeiboMultiMessage()
        val textObject = TextObject()
        // Text only; no image or web page object is attached.
        textObject.text = mediaObject.text
        weiboMessage.textObject = textObject
        mWBAPI?.shareMessage(activity, weiboMessage, false)
    }

    private fun handleWebMedia(
            mediaObject: WebMedia,
            activity: Activity,
            shareTitle: String
    ) {
        val weiboMessage = WeiboMultiMessage()
        val webpageObject = WebpageObject()
        // A fresh random UUID identifies the web page object on each share.
        webpageObject.identify = UUID.randomUUID().toString()
        webpageObject.title = mediaObject.titleText
        webpageObject.description = mediaObject.descText
        webpageObject.actionUrl = mediaObject.url
        webpageObject.defaultText = "示例商店"
        val textObject = TextObject()
        textObject.text = "「使用ExampleApp,与@示例公司 共创智能生活新体验」" + shareTitle
        weiboMessage.textObject = textObject
        weiboMessage.mediaObject = webpageObject

        // A URL thumb is downloaded first; on flag 2 the page is still shared without a thumbnail,
        // and on flag 3 the returned file's bytes become thumbData when a file is present.
        if (mediaObject.thumb?.isUrlMedia() == true) {
            PhotoUtils.loadBitmap(context, mediaObject.thumb!!.asUrl()) { flag, msg, bitmap, file ->
                when (flag) {
                    1 -> {
                        listener?.onStart(ShareMedia.SINA)
                    }
                    2 -> {
                        mWBAPI?.shareMessage(activity, weiboMessage, false)
                    }
                    3->{

                        if (file != null) {
                            weiboMessage.mediaObject.thumbData = file.toByteArray()
                        }
                        mWBAPI?.shareMessage(activity, weiboMessage, false)
                    }
                }
            }
        } else {
            // A non-URL thumb is reduced by bitmapThumbBitmap and then converted to bytes; when
            // there is no bitmap, thumbData is left null.
            weiboMessage.mediaObject.thumbData = PhotoUtils.bitmapThumbBitmap(
                    mediaObject.thumb?.asBitmap()
            )?.toByteArray()
            mWBAPI?.shareMessage(activity, weiboMessage, false)
        }
    }

    /**
     * Receives the Weibo client's result through doResultIntent; each outcome first deletes
     * tmpFile and catches any exception, so the listener is still notified.
     */
    private val wbShareCallback = object : WbShareCallback {
        // 分享成功
        override fun onComplete() {
            Log.i(TAG, "分享成功")
            try {
                tmpFile?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            listener?.onResult(ShareMedia.SINA)
        }

        // 取消分享
        override fun onCancel() {
            Log.i(TAG, "分享取消")
            try {
                tmpFile?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            listener?.onCancel(ShareMedia.SINA)
        }

        // 分享错误
        override fun onError(error: UiError?) {
            Log.e(
                    TAG,
                    "分享失败 errorCode: ${error?.errorCode} ,errorMessage: ${error?.errorMessage} ,errorDetail: ${error?.errorDetail}"
            )
            try {
                tmpFile?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // A null UiError or a null message becomes a Throwable with empty text.
            listener?.onError(ShareMedia.SINA, Throwable(error?.errorMessage ?: ""))
        }
    }

    /**
     * wbShareCallback is invoked only from here, so the hosting Activity's result must be
     * forwarded to this method for the listener to get an outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("devlog", "wb doResultIntent: ")
        //将返回值给weibo sdk
        mWBAPI?.doResultIntent(data, wbShareCallback)
    }
}
