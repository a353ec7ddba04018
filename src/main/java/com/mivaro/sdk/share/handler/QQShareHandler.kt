/*
 * Routes a share request to QQ or QZone through the Tencent SDK, turning each media type into a
 * parameter Bundle and passing it to shareToQQ, shareToQzone or publishToQzone. onCreate must run
 * first: it stores the context and config and, when an app id is set, builds the Tencent instance
 * that every share path uses. share then records the listener and target so that the single
 * IUiListener reports to the latest caller. Image shares first go through loadImageAndShare, which
 * downloads or compresses the picture to a local file, keeps it as tmpFile and continues in a
 * callback. The host must forward onActivityResult so the SDK can deliver its result, and the
 * listener then deletes that file.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.ShareSdk
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.ImageTextMedia
import com.mivaro.sdk.share.media.ShareImage
import com.mivaro.sdk.share.media.TextMedia
import com.mivaro.sdk.share.media.WebMedia
import com.mivaro.sdk.share.media.saveToFile
import com.mivaro.sdk.share.utils.PhotoUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject

class QQShareHandler : IShareHandler() {

    companion object {
        /**
         * Size limit handed to the compressor for local image files; the trailing note reads it as
         * kilobytes, so 4 * 1024 = 4096.
         */
        private const val IMAGE_COMPRESS_SIZE = 4 * 1024 //最多使用几K
        /**
         * Subdirectory under the app's external files dir where downloaded images are saved before
         * sharing.
         */
        private const val TEMP_DIR_NAME = "temps"    //临时目录名称

    }

    private val TAG = "QQShareHandler"
    /**
     * lateinit, so isShareSupport throws if it is called before onCreate.
     */
    private lateinit var shareConfig: ShareConfig
    /**
     * Stays null when no QQ app id is configured or after release; every SDK call below goes
     * through a safe call on it.
     */
    private var mTencent: Tencent? = null
    /**
     * Context from onCreate, used for the temp dir, the app label and image loading.
     */
    private var context: Context? = null

    /**
     * Overwritten by each share call, so only the most recent request receives callbacks.
     */
    private var listener: ShareListener? = null
    /**
     * Target that shareListener reports in its callbacks; it is QQ until share sets it.
     */
    private var mShareMedia: ShareMedia = ShareMedia.QQ
    /**
     * Last local image produced by loadImageAndShare, deleted once the SDK cancels, completes or
     * fails.
     */
    private var tmpFile: File? = null


    private fun doShare(activity: Activity, mediaObject: BaseMediaObject, media: ShareMedia, title: String, listener: ShareListener?) {
        // The installed check only runs when a Tencent instance exists.
        if (mTencent != null && !mTencent!!.isQQInstalled(activity.applicationContext)) {
            listener?.onError(media, Throwable(""), true)
            return
        }
        // Dispatch on the runtime type; a media object of any other type gets no request and no
        // callback.
        if (mediaObject is WebMedia) {
            handleWebMedia(mediaObject, media, activity)
        } else if (mediaObject is TextMedia) {
            handleTextMedia(mediaObject, media, activity)
        } else if (mediaObject is ImageTextMedia) {
            handleImageTextMedia(mediaObject, media, activity)
        } else if (mediaObject is ImageMedia) {
            handleImageMedia(mediaObject, media, activity, title)
        }

    }


    /**
     * Resolves <external files dir>/temps and creates it when absent. It throws if the context is
     * null or the external dir is unavailable, with the same message in both cases. It is called
     * from inside the loadBitmap callback.
     */
    private fun getOrCreateTempDir(): File {
        var tempDir: File? = null
        context?.also {
            val directory = it.getExternalFilesDir("")
            if (directory != null && directory.path != null) {
                tempDir = File(directory.path + File.separator + TEMP_DIR_NAME)
                tempDir?.also { file ->
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                }
            }
        }
        if (tempDir == null) {
            throw IllegalStateException("context is null")
        }
        return tempDir as File
    }

    /**
     * One listener object serves every share and onActivityResult; it reads listener, mShareMedia
     * and tmpFile when it fires, so it reflects the latest share call.
     */
    private val shareListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            Log.i(TAG, "分享 onCancel")
            listener?.onCancel(mShareMedia)
            try {
                tmpFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Completion counts as success only for a JSONObject whose "ret" is 0. A missing "ret"
        // defaults to -1, so {"ret":0} reaches onResult, while {} reaches onError with the JSON
        // text.
        override fun onComplete(obj: Any) {
            Log.i(TAG, "分享成功 onComplete $obj")

            //分享的图片是缓存图片
            try {
                tmpFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (obj is JSONObject) {
                if (obj.optInt("ret", -1) == 0) {
                    listener?.onResult(mShareMedia)
                } else {
                    listener?.onError(mShareMedia, Throwable(obj.toString()))
                }
            } else {
                listener?.onError(mShareMedia, Throwable(obj.toString()))
            }
        }


        override fun onError(e: UiError?) {
            Log.e(TAG, "分享失败 errorCode: ${e?.errorCode} ,errorMessage: ${e?.errorMessage} ,errorDetail: ${e?.errorDetail}")

            // errorMessage may be null, giving a Throwable with a null message.
            listener?.onError(mShareMedia, Throwable(e?.errorMessage))
            //分享的图片是缓存图片
            try {
                tmpFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Warnings are only logged: the listener is not called and tmpFile is kept.
        override fun onWarning(i: Int) {
            Log.w(TAG, "分享 onWarning: $i")
        }
    }

    /**
     * Only QQ and QZONE reach the SDK; any other target, or a null mTencent, results in no call
     * and no callback.
     */
    internal fun realShare(activity: Activity, bundle: Bundle, media: ShareMedia) {
        when (media) {
            ShareMedia.QQ -> {
                mTencent?.shareToQQ(activity, bundle, shareListener)
            }
            ShareMedia.QZONE -> {
                mTencent?.shareToQzone(activity, bundle, shareListener)
            }
            else -> {
            }
        }
    }

    /**
     * Used for QZone image and text posts, while QZone link shares go through shareToQzone in
     * realShare.
     */
    internal fun realPublish(activity: Activity, bundle: Bundle) {
        mTencent?.publishToQzone(activity, bundle, shareListener)
    }

    /**
     * Builds a link share: QQ takes a single thumbnail string, QZone takes a list of images.
     */
    private fun handleWebMedia(webMedia: WebMedia, media: ShareMedia, activity: Activity) {
        val params = Bundle()
        when (media) {
            ShareMedia.QQ -> {
                //分享薪类型 分享网页/音乐/视频
                params.putInt("req_type", 1)
                params.putString("title", webMedia.titleText)
                params.putString("summary", webMedia.descText) // 描述
                params.putString("targetUrl", webMedia.url)
                // A URL thumb goes under imageUrl; a file thumb goes under imageUrl or
                // imageLocalUrl depending on the Android version, see putImagePath.
                putImageUrl(params, webMedia.thumb, "imageUrl", "imageLocalUrl")
            }
            ShareMedia.QZONE -> {
                //分享薪类图文
                params.putInt("req_type", 1)

                //分享的标题
                params.putString("title", webMedia.titleText)

                //分享的摘要
                params.putString("summary", webMedia.descText)

                //分享的点击后的落地页，用户点击了分享内容后跳转的页面
                params.putString("targetUrl", webMedia.url)

                //分享的图片, 以ArrayList<String>的类型传入
                val pics = java.util.ArrayList<String>()
                val img = webMedia.thumb
                // With no thumb, or a thumb that is neither a URL nor a file, the imageUrl key is
                // left out.
                if (img != null) {

                    // A URL or file thumb is sent as a one-item list.
                    if (img.isUrlMedia()) {
                        pics.add(img.asUrl())
                        params.putStringArrayList("imageUrl", pics)
                    } else if (img.asFileImage() != null) {
                        // If the file path is null, imageUrl is still put, as an empty list.
                        img.asFileImage()?.path?.let { pics.add(it) }
                        params.putStringArrayList("imageUrl", pics)
                    }
                }
            }
            else -> {
            }
        }
        realShare(activity, params, media)
    }


    /**
     * An image share without a thumb fails at once with "pic is null"; otherwise the target
     * decides how the image is loaded and sent.
     */
    private fun handleImageMedia(imageMedia: ImageMedia, media: ShareMedia, activity: Activity, title: String) {
        val img = imageMedia.thumb
        if (img == null) {
            listener?.onError(media, Throwable("pic is null"))
            return
        }
        when (media) {
            ShareMedia.QQ -> {
                handleImageMediaForQQ(imageMedia, img, activity, title)
            }
            ShareMedia.QZONE -> {
                handleImageMediaForQZone(imageMedia, img, activity)
            }
            else -> {
            }
        }
    }

    /**
     * 分享图片到QQ
     */
    private fun handleImageMediaForQQ(imageMedia: ImageMedia, img: ShareImage, activity: Activity, title: String) {
        val params = Bundle()
        //分享类型 使用默认(图片)
        params.putInt("req_type", 5)
        // The title comes from the share call's argument, not from the media object.
        params.putString("title", title)

        //应用名称
        val appName = context?.let { it.applicationInfo.loadLabel(it.packageManager).toString() }
        params.putString("appName", appName)

        //需要使用本地图片路径
        loadImageAndShare(img, ShareMedia.QQ, activity) { imgPath ->
            params.putString("imageLocalUrl", imgPath)
            realShare(activity, params, ShareMedia.QQ)
        }
    }

    /**
     * 分享图片到QQ空间
     */
    private fun handleImageMediaForQZone(imageMedia: ImageMedia, img: ShareImage, activity: Activity) {
        val imageUrls = java.util.ArrayList<String>()
        val params = Bundle()

        //分享类型,固定图片分享类型
        params.putInt("req_type", 3)

        // The QZone publish carries a one-item list holding the local path of the loaded image.
        loadImageAndShare(img, ShareMedia.QZONE, activity) { imgPath ->
            imageUrls.add(imgPath)

            params.putStringArrayList("imageUrl", imageUrls)
            realPublish(activity, params)
        }
    }

    private fun handleTextMedia(textMedia: TextMedia, media: ShareMedia, activity: Activity) {
        when (media) {
            ShareMedia.QQ -> {
            }
            ShareMedia.QZONE -> {
                val params = Bundle()
                //分享类型,固定:图片和文字
                params.putInt("req_type", 3)
                // Text goes in as the summary with no image and is sent through publishToQzone.
                params.putString("summary", textMedia.text)
                realPublish(activity, params)
            }
            else -> {
            }
        }
    }

    private fun handleImageTextMedia(textMedia: ImageTextMedia, media: ShareMedia, activity: Activity) {

        when (media) {
            ShareMedia.QQ -> {
                //do nothing
            }
            ShareMedia.QZONE -> {
                var params = Bundle()
                //分享类型,固定:图片和文字
                params.putInt("req_type", 3)
                //分享的摘要
                Log.e("SOLA", "media.descText=${textMedia.descText}")
                params.putString("summary", textMedia.descText)
                //分享的图片, 以ArrayList<String>的类型传入，以便支持多张图片
                textMedia.thumb?.let {
                    val imageUrls = java.util.ArrayList<String>()
                    loadImageAndShare(it, media, activity) { imgPath ->
                        imageUrls.add(imgPath)
                        params.putStringArrayList("imageUrl", imageUrls)
                        realPublish(activity, params)
                    }
                } ?: run {
                    realPublish(activity, params)
                }
            }
            else -> {
            }
        }
    }

    override fun isAppInstalled(context: Context): Boolean {
        // False whenever onCreate saw no app id or release has run.
        return mTencent?.isQQInstalled(context) ?: false
    }

    override fun isShareSupport(context: Context): Boolean {
        // Reflects only the config flag, whether or not QQ is installed or initialized.
        return shareConfig.isQQSuppport
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Static SDK call, so results still reach shareListener after release has cleared
        // mTencent.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener)
    }

    override fun onCreate(context: Context, shareConfig: ShareConfig, isDebug: Boolean) {
        this.context = context
        this.shareConfig = shareConfig
        // Set before the app id check, so it is applied even when QQ is not configured.
        Tencent.setIsPermissionGranted(true)
        if (shareConfig.qqAppId.isEmpty()) {
            return
        }
        // The third argument is the package name plus ".fileprovider", e.g.
        // "com.example.app.fileprovider" for package com.example.app.
        mTencent = Tencent.createInstance(shareConfig.qqAppId, context, "" + context.packageName + ".fileprovider")
    }

    override fun release() {
        // Only the SDK instance is dropped; context, listener and tmpFile keep their values.
        mTencent = null
    }

    override fun share(activity: Activity, media: BaseMediaObject, shareMedia: ShareMedia, title: String, listener: ShareListener?) {
        this.listener = listener?.let {
            WeakReference<ShareListener>(it).get()
        }
        // Set before doShare so shareListener reports this target when the SDK answers.
        mShareMedia = shareMedia
        doShare(activity, media, shareMedia, title, listener)
    }


    /**
     * On Android 11 (API 30, R) and later the path is stored under key, and below that under
     * localKey; a null path stores nothing.
     */
    private fun putImagePath(params: Bundle, path: String?, key: String, localKey: String) {
        path?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                params.putString(key, it)
            } else {
                params.putString(localKey, it)
            }
        }
    }

    private fun putImageUrl(params: Bundle, img: ShareImage?, key: String, localKey: String) {
        img?.let {
            if (it.isUrlMedia()) {
                params.putString(key, it.asUrl())
            } else if (it.asFileImage() != null) {
                putImagePath(params, it.asFileImage()?.path, key, localKey)
            }
        }
    }

    /**
     * Makes a local file for the SDK. A URL image is downloaded with PhotoUtils.loadBitmap and
     * saved to the temp dir. A file image is compressed by lubanHandlePic into
     * ShareSdk.mTargetDir. onSuccess runs only when a path is produced, and status 1 calls onStart
     * first.
     */
    private fun loadImageAndShare(image: ShareImage, media: ShareMedia, activity: Activity, onSuccess: (String) -> Unit) {
        if (image.isUrlMedia()) {
            val url = image.asUrl()
            // If context is null, this return leaves loadImageAndShare with no callback to the
            // listener at all.
            PhotoUtils.loadBitmap(context ?: return, url) { status, msg, bitmap, gifData ->
                // 1: 开始, 2: 失败, 3: 成功, 其他: 失败
                when (status) {
                    1 -> {
                        listener?.onStart(media)
                    }
                    3 -> {
                        // getOrCreateTempDir may throw here, inside the loader's callback.
                        val imgPath = bitmap?.saveToFile(getOrCreateTempDir())

                        if (imgPath != null) {
                            // Remembered so shareListener deletes the downloaded copy after the
                            // SDK answers.
                            tmpFile = File(imgPath)
                            onSuccess.invoke(imgPath)
                        } else {
                            listener?.onError(media, Throwable("failed to save image"))
                        }
                    }
                    2 -> {
                        listener?.onError(media, Throwable(msg))
                    }
                    else -> {
                        listener?.onError(media, Throwable(msg))
                    }
                }
            }
        } else {
            if (image.asFileImage() != null) {
                val f = image.asFileImage() ?: return
                PhotoUtils.lubanHandlePic(
                    context ?: return, f, ShareSdk.mTargetDir, IMAGE_COMPRESS_SIZE
                ) { status, msg, resultFile ->
                    // 1: 开始压缩, 2: 压缩失败, 3: 压缩成功
                    when (status) {
                        1 -> {
                            listener?.onStart(media)
                        }
                        2 -> {
                            listener?.onError(media, Throwable(msg))
                        }
                        3 -> {
                            // The compressed result, not the caller's source file, becomes tmpFile
                            // and is what shareListener later deletes.
                            tmpFile = resultFile
                            val imgPath = resultFile?.path
                            imgPath?.also {
                                onSuccess.invoke(imgPath)
                            } ?: run {
                                listener?.onError(media, Throwable("file path is null"))
                            }
                        }
                    }
                }
            } else {
                // The image is neither a URL nor a file, so the share cannot proceed.
                listener?.onError(media, Throwable("unsupported image type"))
            }
        }
    }
}
