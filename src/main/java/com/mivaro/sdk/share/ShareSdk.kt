/*
 * Wraps ShareApi behind one object: applications call initSdk once, then call the share methods.
 * initSdk stores the application context, creates a temporary share folder and initialises
 * ShareApi. Each share method builds a media object (text, image, video, image-with-text, web page
 * or mini program). It then hands that object either to a ShareAction opened on the activity, with
 * no platform chosen here, or straight to ShareApi.instance.share with an explicit ShareMedia. In
 * both paths a ShareListener turns the four platform events into the caller's two lambdas. Support
 * flags are edited on the config returned by getDefaultConfig. reportShareEvent turns a media
 * class into a numeric code for the registered report callback.
 */
package com.mivaro.sdk.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.data.ShareSupportConfig
import com.mivaro.sdk.share.data.getDefaultConfig
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.media.ImageMedia
import com.mivaro.sdk.share.media.ImageTextMedia
import com.mivaro.sdk.share.media.MiniMedia
import com.mivaro.sdk.share.media.ShareImage
import com.mivaro.sdk.share.media.TextMedia
import com.mivaro.sdk.share.media.VideoMedia
import com.mivaro.sdk.share.media.WebMedia
import java.io.File

object ShareSdk {
    /**
     * Assigned by initSdk from context.applicationContext. Reading it before any initSdk call
     * throws UninitializedPropertyAccessException, because it is lateinit. Internal, so other code
     * in this module reads it.
     */
    internal lateinit var applicationContext: Context
    /**
     * Holds only one report callback at a time. While it is null, reportShareEvent does nothing,
     * because the callback is invoked with ?. and not checked first.
     */
    private var shareEventReportCallback: ((shareType: Int, mediaType: Int) -> Unit)? = null
    /**
     * Becomes true only as the last step of initSdk. Nothing in this object sets it back to false,
     * including release.
     */
    private var isSDKInited = false
    /**
     * Stays "" until the first initSdk call completes its setup. After that it holds the
     * share-tmps folder path. Callers can read it, but only this object can write it.
     */
    var mTargetDir = ""
        private set
    private const val TAG = "ShareSdk"

    /**
     * Copies the seven support flags from shareConfig onto the object getDefaultConfig() returns.
     * Any other fields on that object are left untouched.
     */
    fun changeConfig(shareConfig: ShareSupportConfig) {
        getDefaultConfig().apply {
            isQQSuppport = shareConfig.isQQSuppport
            isWBSuppport = shareConfig.isWBSuppport
            isWXSuppport = shareConfig.isWXSuppport
            isFeishuSuppport = shareConfig.isFeishuSuppport
            isRedBookSuppport = shareConfig.isRedBookSuppport
            isDouYinSuppport = shareConfig.isDouYinSuppport
            isDouYinFriendSuppport = shareConfig.isDouYinFriendSuppport
        }
    }

    /**
     * Shared by the share methods that take no ShareMedia. A cancel reaches
     * onErrorAndCancelCallback as (platform, true, false, ""). An error reaches it as (platform,
     * false, isInstallError, t.message), where the message may be null. onResult calls
     * onResultCallback with no arguments, and onStart is only logged.
     */
    private fun createShareAction(
        activity: Activity,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ): ShareAction {
        return ShareAction(activity).setCallback(object :
            ShareListener {
            override fun onCancel(platform: ShareMedia) {
                onErrorAndCancelCallback?.invoke(platform, true, false, "")
                Log.d(TAG, "onCancel: ${platform}")
            }

            override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                Log.d(TAG, "onError: ${platform}")
                onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
            }

            override fun onResult(platform: ShareMedia) {
                Log.d(TAG, "onResult: ${platform}")
                onResultCallback?.invoke()
            }

            override fun onStart(platform: ShareMedia) {
                Log.d(TAG, "onStart:  ${platform}")
            }

        })
    }

    /**
     * Forwards requestCode, resultCode and data unchanged to ShareApi.instance. The activity
     * argument is not passed on.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        ShareApi.instance.onActivityResult(requestCode, resultCode, data)
    }

    fun onDestroy(activity: Activity) {
    }

    /**
     * 纯文字分享
     */
    fun shareText(
        activity: Activity,
        content: String,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // No platform is chosen here; the text goes through a ShareAction built by
        // createShareAction.
        val textMedia = TextMedia(content)
        createShareAction(activity, onResultCallback, onErrorAndCancelCallback).withMedia(
            textMedia
        ).open()
    }

    /**
     * 图片分享
     */
    fun shareImage(
        activity: Activity,
        imageUrl: String,
        title: String?,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        val imageMedia = ImageMedia()
        // The URL is wrapped in a ShareImage and stored as the media thumb; this method sets no
        // other image field.
        imageMedia.setThumb(ShareImage(activity, imageUrl))
        val shareAction = createShareAction(activity, onResultCallback, onErrorAndCancelCallback)
        val imageAction = shareAction.withMedia(imageMedia)
        // TextUtils.isEmpty is true for both null and "". So a title of null or "" means withTitle
        // is never called, while "Hi" is attached.
        if (!TextUtils.isEmpty(title)) {
            imageAction.withTitle(title)
        }
        imageAction.open()
    }

    /**
     * 图片分享
     */
    fun shareImage(
        activity: Activity,
        file: File,
        title: String?,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        val imageMedia = ImageMedia()
        // Same flow as the URL overload above, except the ShareImage is built from a local File.
        imageMedia.setThumb(ShareImage(activity, file))
        val shareAction = createShareAction(activity, onResultCallback, onErrorAndCancelCallback)
        val imageAction = shareAction.withMedia(imageMedia)
        if (!TextUtils.isEmpty(title)) {
            imageAction.withTitle(title)
        }
        imageAction.open()
    }

    fun shareVideo(
        activity: Activity,
        title: String?,
        videoPath: String,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        val videoMedia = VideoMedia(videoPath)
        // The title is stored on the media even when it is null or "". It is added to the action
        // only when non-empty. For example, title "" gives videoMedia.title == "" but no withTitle
        // call.
        videoMedia.title = title
        val shareAction = createShareAction(activity, onResultCallback, onErrorAndCancelCallback)
        val videoAction = shareAction.withMedia(videoMedia)
        if (!TextUtils.isEmpty(title)) {
            videoAction.withTitle(title)
        }
        videoAction.open()
    }

    /**
     * 图文分享
     */
    fun shareImageText(
        activity: Activity,
        content: String,
        imageUrl: String,
        shareMedia: ShareMedia = ShareMedia.QZONE,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // The content goes into the ImageTextMedia constructor and the image URL becomes its
        // thumb. The platform defaults to QZONE, unlike the WEIXIN default of the other
        // explicit-platform methods.
        val action = ImageTextMedia(content)
        action.thumb = ShareImage(activity, imageUrl)
        // Skips ShareAction and passes "" as the title argument to share. The listener below does
        // the same mapping as createShareAction.
        ShareApi.instance.share(
            activity, action, shareMedia, "",
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")
                }

            }
        )
    }

    /**
     * 文字分享
     */
    fun shareText(
        activity: Activity,
        content: String,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Platform overload of shareText. It sends TextMedia directly through ShareApi with an
        // empty title argument instead of opening a ShareAction.
        val action = TextMedia(content)
        ShareApi.instance.share(
            activity, action, shareMedia, "",
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")
                }

            }
        )
    }

    /**
     * 网页模式分享
     */
    fun shareWeb(
        activity: Activity,
        title: String?,
        desc: String?,
        url: String,
        thumbUrl: String,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        val webMedia = WebMedia(url)
        // Only null leaves the WebMedia default in place. An empty string is assigned as is,
        // unlike shareImage, which also skips "".
        if (title != null) {
            webMedia.titleText = title
        }
        if (desc != null) {
            webMedia.descText = desc
        }
        // The thumb comes from a URL string; the overloads below take an Int resource id or a File
        // instead.
        webMedia.thumb = ShareImage(activity, thumbUrl)
        createShareAction(activity, onResultCallback, onErrorAndCancelCallback).withMedia(
            webMedia
        ).open()
    }

    fun shareWeb(
        activity: Activity,
        title: String?,
        desc: String?,
        url: String,
        thumbRes: Int,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Same as the URL-thumb shareWeb above; only the ShareImage source differs, here an Int
        // resource id.
        val webMedia = WebMedia(url)
        if (title != null) {
            webMedia.titleText = title
        }
        if (desc != null) {
            webMedia.descText = desc
        }
        webMedia.thumb = ShareImage(activity, thumbRes)
        createShareAction(activity, onResultCallback, onErrorAndCancelCallback).withMedia(
            webMedia
        ).open()
    }

    fun initSdk(context: Context, showDialog: Boolean) {
        // Uses getDefaultConfig(), so flags set earlier through changeConfig or resetConfig reach
        // ShareApi if they live on that same object.
        return initSdk(context, getDefaultConfig(), showDialog)
    }

    fun initSdk(context: Context) {
        // Same as the two-argument overload with showDialog fixed at false.
        return initSdk(context, getDefaultConfig(), false)
    }

    fun initSdk(context: Context, shareConfig: ShareConfig, showDialog: Boolean) {
        // Runs before the guard, so every call, repeated ones included, replaces the stored
        // context. Using applicationContext keeps an Activity passed in from being held by this
        // object.
        applicationContext = context.applicationContext
        if (isSDKInited) {
            return
        }
        // This is the "share-tmps" folder under the app's external files directory, or under the
        // internal cache directory (which the file provider also shares) when external storage is
        // unavailable, for example ".../files/share-tmps".
        val targetDir = (applicationContext.getExternalFilesDir("") ?: applicationContext.cacheDir).path + "${File.separator}share-tmps"
        // mkdirs also creates any missing parent folders. Its boolean result is not checked before
        // the path is stored.
        val sdkFile = File(targetDir)
        if (!sdkFile.exists()) {
            sdkFile.mkdirs()
        }
        // Assigned before initShareApi, so the path is already readable while that call runs.
        mTargetDir = targetDir
        ShareApi.instance.initShareApi(applicationContext, shareConfig, showDialog)
        // Set last. If initShareApi throws, the flag stays false and the next initSdk call repeats
        // the whole setup.
        isSDKInited = true
    }

    /**
     * 网页模式分享
     */
    fun shareWeb(
        activity: Activity,
        title: String,
        desc: String?,
        url: String,
        thumbPath: File,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // The title is used twice: once as the WebMedia titleText and once as the title argument
        // of share. A null desc leaves descText at its default.
        ShareApi.instance.share(
            activity,
            WebMedia(url).apply {
                titleText = title
                desc?.let {
                    descText = it
                }
                thumb = ShareImage(activity, thumbPath)
            },
            shareMedia, title,
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    // Reports the requested shareMedia, not the listener's platform. The cancel
                    // and result paths here keep using platform.
                    onErrorAndCancelCallback?.invoke(shareMedia, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")
                }

            }
        )
    }

    fun shareWeb(
        activity: Activity,
        title: String?,
        desc: String?,
        url: String,
        thumbPath: File,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Nullable-title File overload. It goes through createShareAction, so no platform is
        // chosen here and a null title or desc keeps the WebMedia defaults.
        val webMedia = WebMedia(url)
        if (title != null) {
            webMedia.titleText = title
        }
        if (desc != null) {
            webMedia.descText = desc
        }
        webMedia.thumb = ShareImage(activity, thumbPath)
        createShareAction(activity, onResultCallback, onErrorAndCancelCallback).withMedia(
            webMedia
        ).open()
    }

    /**
     * 网页模式分享
     */
    fun shareWeb(
        activity: Activity,
        title: String,
        desc: String?,
        url: String,
        thumbUrl: String,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Same as the File version above, except the thumb is built from a URL string.
        ShareApi.instance.share(
            activity,
            WebMedia(url).apply {
                titleText = title
                desc?.let {
                    descText = it
                }
                thumb = ShareImage(activity, thumbUrl)
            },
            shareMedia, title,
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    // As in the File version, errors report the requested shareMedia rather than
                    // platform.
                    onErrorAndCancelCallback?.invoke(shareMedia, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")
                }

            }
        )
    }

    fun shareWeb(
        activity: Activity,
        title: String,
        desc: String?,
        url: String,
        thumbRes: Int,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Resource-id version: the thumb comes from thumbRes, and errors again report the
        // requested shareMedia.
        ShareApi.instance.share(
            activity,
            WebMedia(url).apply {
                titleText = title
                desc?.let {
                    descText = it
                }
                thumb = ShareImage(activity, thumbRes)
            },
            shareMedia, title,
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    onErrorAndCancelCallback?.invoke(shareMedia, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")
                }

            }
        )
    }

    /**
     * 小程序分享
     */
    fun shareMini(
        activity: Activity,
        thumbUrl: String,
        title: String,
        userName: String,
        path: String,
        pathParam: String,
        description: String,
        shareMedia: ShareMedia = ShareMedia.WEIXIN_MINI,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        ShareApi.instance
            .share(activity,
                MiniMedia(userName, "$path?$pathParam", description).apply {
                    // The title is set on the media and also passed to share. The default platform
                    // here is WEIXIN_MINI.
                    titleText = title
                    thumb = ShareImage(activity, thumbUrl)
                }, shareMedia, title,
                object :
                    ShareListener {
                    override fun onCancel(platform: ShareMedia) {
                        onErrorAndCancelCallback?.invoke(platform, true, false, "")
                        Log.d(TAG, "onCancel: ${platform}")
                    }

                    override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                        Log.d(TAG, "onError: ${platform}")
                        onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
                    }

                    override fun onResult(platform: ShareMedia) {
                        Log.d(TAG, "onResult: ${platform}")
                        onResultCallback?.invoke()
                    }

                    override fun onStart(platform: ShareMedia) {
                        Log.d(TAG, "onStart:  ${platform}")
                    }

                })

    }

    /**
     * 图片分享:setting模式
     */
    fun shareImage(
        activity: Activity,
        file: File,
        title: String,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        // Non-null title is passed to share as its title argument instead of through withTitle.
        val action = ImageMedia()
        action.setThumb(ShareImage(activity, file))
        ShareApi.instance.share(
            activity, action, shareMedia, title,
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()

                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")

                }

            }
        )
    }

    /**
     * 图片分享:setting模式
     */
    fun shareImage(
        activity: Activity,
        imageUrl: String,
        title: String,
        shareMedia: ShareMedia = ShareMedia.WEIXIN,
        onResultCallback: (() -> Unit)? = null,
        onErrorAndCancelCallback: ((ShareMedia, isCancel: Boolean, isInstallError: Boolean, errorMsg: String?) -> Unit)? = null
    ) {
        val action = ImageMedia()
        // URL variant of the method above. The thumb is the only image set on the ImageMedia.
        action.setThumb(ShareImage(activity, imageUrl))
        ShareApi.instance.share(
            activity, action, shareMedia, title,
            object :
                ShareListener {
                override fun onCancel(platform: ShareMedia) {
                    onErrorAndCancelCallback?.invoke(platform, true, false, "")
                    Log.d(TAG, "onCancel: ${platform}")
                }

                override fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean) {
                    Log.d(TAG, "onError: ${platform}")
                    onErrorAndCancelCallback?.invoke(platform, false, isInstallError, t.message)
                }

                override fun onResult(platform: ShareMedia) {
                    Log.d(TAG, "onResult: ${platform}")
                    onResultCallback?.invoke()
                }

                override fun onStart(platform: ShareMedia) {
                    Log.d(TAG, "onStart:  ${platform}")

                }

            }
        )
    }

    internal fun reportShareEvent(shareMedia: ShareMedia, media: BaseMediaObject) {
        // Checked top to bottom, so the first matching branch wins. For example, a TextMedia gives
        // 2 and a WebMedia gives 3. Any media matching none of the four checks gives 0.
        val mediaType = when (media) {
            is ImageMedia -> {
                1
            }
            is TextMedia -> {
                2
            }
            is WebMedia -> {
                3
            }
            is VideoMedia -> {
                4
            }
            else -> {
                0
            }
        }
        // The platform is reported by its Int value, so callers receive two plain Ints.
        shareEventReportCallback?.invoke(shareMedia.value, mediaType)
    }

    /**
     * Replaces any earlier callback. Passing null stops all reports.
     */
    fun setShareEventReport(shareEventReportCallback: ((shareType: Int, mediaType: Int) -> Unit)?) {
        this.shareEventReportCallback = shareEventReportCallback
    }

    fun resetConfig() {
        // Writes fixed values to the same seven flags changeConfig copies, leaving WeChat as the
        // only platform enabled.
        getDefaultConfig().apply {
            isQQSuppport = false
            isWBSuppport = false
            isWXSuppport = true
            isFeishuSuppport = false
            isRedBookSuppport = false
            isDouYinSuppport = false
            isDouYinFriendSuppport = false
        }
    }

    fun release() {
        // Only ShareApi is released. isSDKInited and mTargetDir keep their values, so a later
        // initSdk call returns at its guard after refreshing the context.
        ShareApi.instance.release()
    }

}
