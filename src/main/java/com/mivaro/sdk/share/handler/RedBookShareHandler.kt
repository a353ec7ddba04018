/*
 * Shares an image to the Xhs app as a note through the Xhs share SDK, behind the IShareHandler
 * interface. onCreate must run first, since it stores the context and config that the other
 * methods read and registers the app ID with the SDK. share keeps the caller's listener and passes
 * control to doShare, which checks that the app is installed and then handles ImageMedia only. The
 * image's thumb is either downloaded as a bitmap and saved to a temp file, or compressed from a
 * local file and exposed through a FileProvider URI. Both paths end in XhsShareSdk.shareNote, and
 * the listener hears only start and error events from this code.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.FileProvider

import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.ShareSdk
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.saveToFile
import com.mivaro.sdk.share.utils.PhotoUtils
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote

import java.io.File
import java.lang.ref.WeakReference

class RedBookShareHandler : IShareHandler() {

    /**
     * Set in onCreate; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    var listener: ShareListener? = null
        private set

    private lateinit var shareConfig: ShareConfig

    /**
     * Depends on onCreate having stored shareConfig, otherwise the lateinit read throws.
     */
    override fun isShareSupport(context: Context): Boolean = shareConfig.isRedBookSuppport

    /**
     * Clearing the listener means later loader callbacks from a running share reach no one.
     */
    override fun release() { listener = null }

    override fun onDestroy() {}

    override fun onResume() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { Log.d("rednote", "redbook onActivityResult: ") }

    override fun isAppInstalled(context: Context) = XhsShareSdkTools.isXhsInstalled(context)

    override fun onCreate(context: Context, shareConfig: ShareConfig, debug: Boolean) {
        this.context = context
        this.shareConfig = shareConfig
        // Registration is skipped without an ID, but context and config are already kept, so
        // isShareSupport and isAppInstalled still work.
        if(shareConfig.redBookID.isEmpty()) return
        // The FileProvider authority here matches the one the file path passes to getUriForFile in
        // shareImageMediaMessage.
        XhsShareSdk.registerApp(context, shareConfig.redBookID, XhsShareGlobalConfig()
            .setEnableLog(true)
            .setFileProviderAuthority(context.packageName + ".fileprovider")
            .setClearCacheWhenShareComplete(true), object : XhsShareRegisterCallback {

            override fun onSuccess() {
                Log.i("xhs", "onSuccess: 注册成功！")
            }

            override fun onError(errorCode: Int, errorMessage: String, e: Exception?) {
                Log.i("xhs", "onError: onSuccess！errorCode: $errorCode errorMessage: $errorMessage exception: $e")
            }
        })
    }

    override fun share(activity: Activity, media: BaseMediaObject, shareMedia: ShareMedia, title: String, listener: ShareListener?) {
        // Replaces any listener left from an earlier share, and a null listener clears it.
        this.listener = listener?.let { WeakReference(it).get() as ShareListener }
        doShare(media, shareMedia, title)
    }

    private fun doShare(mediaObject: BaseMediaObject, media: ShareMedia, title: String) {
        // When the app is missing, onError is reported and nothing is shared.
        if (!XhsShareSdkTools.isXhsInstalled(context)) {
            listener?.onError(ShareMedia.REDBOOK, Throwable(""), true)
            return
        }

        val to = if (media == ShareMedia.REDBOOK) 0 else 1

        // Media types other than ImageMedia return here without any callback.
        if (mediaObject is ImageMedia) {
            shareImageMediaMessage(mediaObject, to, title)
            return
        }
    }

    /**
     * 分享图片类型到小红书
     */
    private fun shareImageMediaMessage(
        media: ImageMedia,
        to: Int,
        title: String
    ) {
        val thumb = media.thumb
        // A URL thumb is downloaded, while a file thumb is compressed, and a null thumb or any
        // other kind shares nothing.
        if (thumb?.isUrlMedia() == true) { //thumb是网络地址
            PhotoUtils.loadBitmap(context, media.thumb!!.asUrl()) { code, msg, bitmap, compressedBitmap ->
                when (code) {
                    1 -> {
                        listener?.onStart(ShareMedia.REDBOOK)
                    }
                    2 ->
                        listener?.onError(ShareMedia.REDBOOK, Throwable(msg))
                    3 -> {
                        // Downloaded bitmaps are written under "temps" in the app's external files
                        // directory (the internal cache one when external storage is unavailable), which
                        // is created on first use.
                        val dir = File("${(context.getExternalFilesDir("") ?: context.cacheDir).path}${File.separator}temps")
                        if (!dir.exists()) dir.mkdirs()
                        // A null bitmap writes no file, yet the note is still built and shared.
                        val url = bitmap?.let { it.saveToFile(dir) } ?: ""

                        val note = XhsNote().apply {
                            this.title = title
                            this.content = ""
                            this.imageInfo = XhsImageInfo(listOf(XhsImageResourceBean.fromUrl(url)))
                        }

                        XhsShareSdk.shareNote(context, note)
                    }
                }
            }
        } else if (thumb?.asFileImage() != null) { //thumb是文件路径
            // Processes the file into ShareSdk.mTargetDir, and its callback uses the same 1, 2 and
            // 3 codes as the URL path.
            PhotoUtils.lubanHandlePic(context, thumb.asFileImage()!!, ShareSdk.mTargetDir, 4096) { code, msg, file ->
                when (code) {
                    1 ->
                        listener?.onStart(ShareMedia.REDBOOK)
                    2 ->
                        listener?.onError(ShareMedia.REDBOOK, Throwable(msg))
                    3 -> {
                        // A null file is only logged, so the listener may have seen onStart with
                        // no later error.
                        if (file == null) {
                            Log.e("ShareSDK","rednote share file is null")
                            return@lubanHandlePic
                        }
                        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                        // The Xhs app reads the image through this content URI, so its package
                        // needs read permission before shareNote runs.
                        context.grantUriPermission(XhsShareSdkTools.getXhsPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        val note = XhsNote().apply {
                            this.title = title
                            this.content = ""
                            this.imageInfo = XhsImageInfo(listOf(XhsImageResourceBean(file)))
                        }

                        XhsShareSdk.shareNote(context, note)
                    }
                }
            }
        }
    }

}
