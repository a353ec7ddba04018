/*
 * Sends a share to the Douyin open SDK, either as a public post or as a message to contacts.
 * onCreate stores the context and config, and initialises the SDK only when a client key is set.
 * share records the listener and activity, then doShare checks that the app is installed and picks
 * the scene from the config flags, showing a chooser dialog when both scenes or neither are
 * enabled. Image shares are compressed through PhotoUtils, exposed through a FileProvider URI with
 * read grants, and then sent; web shares go only to contacts. The stored context, config, activity
 * and listener are read by all later steps, so onCreate and share must run first.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.mivaro.sdk.countly.EventPackHelper
import com.mivaro.sdk.share.R
import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.ShareSdk
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.WebMedia
import com.mivaro.sdk.share.utils.PhotoUtils

import java.lang.ref.WeakReference

/**
 * 抖音渠道独立处理类
 */
class DouYinShareHandler : IShareHandler() {

    /**
     * Set in onCreate and read when building FileProvider URIs and granting permissions, so a
     * share must not start before onCreate.
     */
    private lateinit var context: Context

    /** 分享回调 */
    var listener: ShareListener? = null
        /**
         * Only share and release change the listener.
         */
        private set

    /**
     * Holds the client key and the support flags; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareConfig: ShareConfig

    /**
     * Runs after a chooser button closes the dialog; it defaults to a no-op, so the dialog works
     * without attachDismissCallback.
     */
    private var dismiss: () -> Unit = {}

    fun attachDismissCallback(dismiss: () -> Unit) {
        this.dismiss = dismiss
    }

    /**
     * With an empty client key the SDK is not initialised, but the context and config are still
     * stored, so support checks keep working.
     */
    override fun onCreate(context: Context, shareConfig: ShareConfig, isWxAppShare: Boolean) {
        this.context = context
        this.shareConfig = shareConfig
        if (shareConfig.douYinClientKey.isEmpty()) {
            return
        }
        DouYinOpenApiFactory.initConfig(DouYinOpenSDKConfig.Builder()
            .context(context)
            .clientKey(shareConfig.douYinClientKey)
            .build())
    }

    override fun onResume() {}

    override fun isAppInstalled(context: Context): Boolean {
        // The cast throws ClassCastException for a non-Activity context, and comparing with true
        // turns a null API into false.
        return DouYinOpenApiFactory.create(context as Activity)?.isAppInstalled == true
    }

    override fun isShareSupport(context: Context): Boolean {
        return shareConfig.isDouYinSuppport
    }

    /**
     * DY_FRIEND reads the friend flag, while any other scene, including DY_PUBLISH, reads the
     * general Douyin flag.
     */
    override fun isShareSupport(context: Context, scene: Int): Boolean {
        return when (scene) {
            DY_FRIEND -> {
                shareConfig.isDouYinFriendSuppport
            }
            else -> shareConfig.isDouYinSuppport
        }
    }

    /**
     * Kept from the last share call because the SDK calls may run later, from the compression
     * callback, after share has returned.
     */
    var activity: Activity? = null
    override fun share(activity: Activity, media: BaseMediaObject, shareMedia: ShareMedia, title: String, listener: ShareListener?) {
        // Each share replaces the listener of the previous one; release sets it back to null.
        this.listener = listener?.let { WeakReference(it).get() }
        this.activity = activity
        doShare(activity, media, shareMedia, title)
    }

    private fun doShare(activity: Activity, mediaObject: BaseMediaObject, sharePlatform: ShareMedia, title: String) {
        // If the app is not installed, onError gets an empty message and the flag true, and no
        // dialog is shown.
        if (!DouYinOpenApiFactory.create(activity).isAppInstalled) {
            listener?.onError(sharePlatform, Throwable(""), true)
            return
        }
        // For example, friend on and general off goes straight to DY_FRIEND, while friend off and
        // general on goes to DY_PUBLISH; both on or both off fall through to the dialog.
        if (isShareSupport(context, DY_FRIEND) && !isShareSupport(context, DY_PUBLISH)) {
            realShare(mediaObject, DY_FRIEND, title)
            return
        }
        if (!isShareSupport(context, DY_FRIEND) && isShareSupport(context, DY_PUBLISH)) {
            realShare(mediaObject, DY_PUBLISH, title)
            return
        }
        showCustomDialog(activity, mediaObject, title)
    }

    /**
     * 真正的分享逻辑
     */
    private fun realShare(mediaObject: BaseMediaObject, scene: Int, title: String) {
        // Only ImageMedia and WebMedia are handled; any other media type matches no branch, so
        // nothing is sent and the listener gets no callback.
        when (mediaObject) {
            is ImageMedia -> shareImageMediaMessage(mediaObject, scene, title)
            is WebMedia -> shareWebMediaMessage(mediaObject, scene)
        }
    }

    /**
     * 弹出自定义选择框
     */
    private fun showCustomDialog(activity: Activity, mediaObject: BaseMediaObject, title: String) {
        // Only the three buttons run the dismiss callback; cancelling the dialog in any other way
        // closes it without calling it.
        val shareDialog = Dialog(activity)
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shareDialog.setContentView(R.layout.dialog_douyin_choose)
        val dialogClose = shareDialog.findViewById<ImageView>(R.id.dialog_close)
        val postToDouyin = shareDialog.findViewById<TextView>(R.id.post_to_douyin)
        val shareWithFriends = shareDialog.findViewById<TextView>(R.id.share_with_friends)
        dialogClose.setOnClickListener {
            EventPackHelper.onViewClick("com/mivaro/sdk/share/handler/DouYinShareHandler", it)
            shareDialog.dismiss()
            dismiss()
        }
        postToDouyin.setOnClickListener {
            EventPackHelper.onViewClick("com/mivaro/sdk/share/handler/DouYinShareHandler", it)
            realShare(mediaObject, DY_PUBLISH, title)
            shareDialog.dismiss()
            dismiss()
        }
        shareWithFriends.setOnClickListener {
            EventPackHelper.onViewClick("com/mivaro/sdk/share/handler/DouYinShareHandler", it)
            realShare(mediaObject, DY_FRIEND, title)
            shareDialog.dismiss()
            dismiss()
        }
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        shareDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        shareDialog.show()
    }

    private fun shareWebMediaMessage(mediaObject: WebMedia, scene: Int) {
        // A web page cannot be posted publicly here, so the request is logged and dropped with no
        // listener callback.
        if (scene == DY_PUBLISH) {
            Log.e("ShareSDK", "scene error not support web")
            return
        }
        val api = DouYinOpenApiFactory.create(activity)
        val htmlObject = ContactHtmlObject()
        htmlObject.html = mediaObject.url
        htmlObject.discription = mediaObject.descText
        htmlObject.title = mediaObject.titleText
        // A missing thumb leaves thumbUrl null.
        htmlObject.thumbUrl = mediaObject.thumb?.asUrl()
        val request = ShareToContact.Request()
        request.htmlObject = htmlObject
        // If the installed app cannot share to contacts, nothing is sent and the listener is not
        // told.
        if (api.isAppSupportShareToContacts) {
            api.shareToContacts(request)
        }
    }

    /**
     * DY_FRIEND sends the image to contacts; any other scene posts it publicly with the title.
     */
    private fun shareImageMediaMessage(mediaObject: ImageMedia, scene: Int, title: String) {
        if (scene == DY_FRIEND) {
            share2DyFriend(mediaObject)
        } else {
            share2Dy(mediaObject, title)
        }
    }

    private fun share2Dy(mediaObject: ImageMedia, title: String) {
        val request = Share.Request()
        val imagePathList = arrayListOf<String>()
        // The image comes from thumb. A missing or nonexistent file is logged and the method
        // returns without calling the listener.
        val file = mediaObject.thumb?.asFileImage()

        if (file == null || !file.exists()) {
            Log.e("ShareSDK", "share2Dy file is null or error")
            return
        }

        // The callback acts on three codes: 1 calls onStart, 2 calls onError with err, and 3
        // delivers the compressed file to send. Any other code is ignored.
        PhotoUtils.lubanHandlePic(context, file, ShareSdk.mTargetDir, 4096) { code, err, result ->
            when (code) {
                1 -> listener?.onStart(ShareMedia.DOUYIN)
                2 -> listener?.onError(ShareMedia.DOUYIN, Throwable(err))
                3 -> {
                    if (result == null || !result.exists()) {
                        Log.e("ShareSDK", "share2Dy file is null or error")
                        return@lubanHandlePic
                    }

                    // The authority is the package name plus ".fileprovider". getUriForFile throws
                    // IllegalArgumentException unless a provider with that authority is declared.
                    val imageFileUri =
                        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", result)

                    // Grants read access on the content URI to the named package, so it can open
                    // the image.
                    context.grantUriPermission("com.ss.android.ugc.aweme",
                        imageFileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    imagePathList.add(imageFileUri.toString())
                    val imageObject = ImageObject()
                    imageObject.mImagePaths = imagePathList

                    val mediaContent = MediaContent()
                    mediaContent.mMediaObject = imageObject
                    request.mMediaContent = mediaContent

                    // The caller's title is wrapped in a TitleObject inside the share parameters.
                    val shareParam =  ShareParam()
                    val titleObject = TitleObject()
                    titleObject.title = title
                    shareParam.titleObject = titleObject

                    request.shareParam = shareParam

                    // A new API instance is built from the stored activity rather than reusing the
                    // one checked in doShare.
                    DouYinOpenApiFactory.create(activity).share(request)
                }
            }
        }
    }

    private fun share2DyFriend(mediaObject: ImageMedia) {
        val request = ShareToContact.Request()
        val imagePathList = arrayListOf<String>()
        val file = mediaObject.thumb?.asFileImage()

        if (file == null || !file.exists()) {
            Log.e("ShareSDK", "share2DyFriend file is null or error")
            return
        }

        PhotoUtils.lubanHandlePic(context, file, ShareSdk.mTargetDir, 4096) { code, err, result ->
            when (code) {
                1 -> listener?.onStart(ShareMedia.DOUYIN_FRIEND)
                2 -> listener?.onError(ShareMedia.DOUYIN_FRIEND, Throwable(err))
                3 -> {
                    if (result == null || !result.exists()) {
                        Log.e("ShareSDK", "share2DyFriend file is null or error")
                        return@lubanHandlePic
                    }

                    val imageFileUri =
                        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", result)

                    // The same read grant goes to each of three packages, so whichever one handles
                    // the contact share can open the URI.
                    context.grantUriPermission("com.ss.android.ugc.aweme",
                        imageFileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    context.grantUriPermission("com.ss.android.ugc.aweme.lite",
                        imageFileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    context.grantUriPermission("com.ss.android.ugc.live",
                        imageFileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    imagePathList.add(imageFileUri.toString())
                    val imageObject = ImageObject()
                    imageObject.mImagePaths = imagePathList

                    val mediaContent = MediaContent()
                    mediaContent.mMediaObject = imageObject
                    request.mMediaContent = mediaContent

                    // When contact sharing is unsupported, a short toast is shown instead and the
                    // listener gets no error.
                    val api = DouYinOpenApiFactory.create(activity)
                    if (api.isAppSupportShareToContacts) {
                        api.shareToContacts(request)
                    }else{
                        Toast.makeText(activity, "\u5f53\u524d\u6296\u97f3\u7248\u672c\u4e0d\u652f\u6301\u5206\u4eab\u7ed9\u597d\u53cb", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDestroy() {}

    /**
     * Drops only the listener; the context, config, activity and dismiss callback stay referenced.
     */
    override fun release() {
        listener = null
    }

    /**
     * Scene ids passed to isShareSupport and realShare; support for DY_PUBLISH comes from the
     * general Douyin flag.
     */
    companion object {
        /** 分享到抖音*/
        const val DY_PUBLISH = 0
        /** 分享抖音给好友*/
        const val DY_FRIEND = 1
    }
}
