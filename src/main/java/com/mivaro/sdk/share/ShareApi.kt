/*
 * Sends each share request to one of six per-platform handlers, picked by a ShareMedia value, and
 * passes activity-result and lifecycle callbacks to the handler for the most recent target.
 * initShareApi must run before share or any query. Until then, and after release, the handlers are
 * null, so share reports the event but reaches no handler and the queries return null. share
 * stores the chosen ShareMedia, and onActivityResult, onResume and onDestroy read it to choose the
 * receiving handler. Callers reach one lazily created instance through the companion object.
 */
package com.mivaro.sdk.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.handler.DouYinShareHandler
import com.mivaro.sdk.share.handler.FeishuShareHandler
import com.mivaro.sdk.share.handler.QQShareHandler
import com.mivaro.sdk.share.handler.RedBookShareHandler
import com.mivaro.sdk.share.handler.SinaShareHandler
import com.mivaro.sdk.share.handler.WXShareHandler
import com.mivaro.sdk.share.media.BaseMediaObject

class ShareApi private constructor() {
    /**
     * Last target passed to share, and null before the first call. Only share assigns it and
     * release leaves it alone, so after release the callbacks still match a branch but reach a
     * null handler and do nothing.
     */
    private var shareMedia: ShareMedia? = null
    private var mWXShareHandler: WXShareHandler? = null
    private var mQQShareHandler: QQShareHandler? = null
    private var mSinaShareHandler: SinaShareHandler? = null
    private var mFeishuShareHandler: FeishuShareHandler? = null
    private var mRedBookShareHandler: RedBookShareHandler? = null
    private var mDouYinShareHandler: DouYinShareHandler? = null

    /**
     * Builds a fresh handler for every platform and calls onCreate on each with the same context,
     * config and debug flag. A second call replaces the existing references.
     */
    fun initShareApi(
        applicationContext: Context,
        shareConfig: ShareConfig,
        isDebug: Boolean
    ) {
        mWXShareHandler = WXShareHandler().apply {
            onCreate(
                applicationContext,
                shareConfig,
                isDebug
            )
        }
        mSinaShareHandler = SinaShareHandler().apply {
            onCreate(
                applicationContext,
                shareConfig,
                isDebug
            )
        }
        mQQShareHandler = QQShareHandler().apply {
            onCreate(applicationContext, shareConfig, isDebug)
        }
        mFeishuShareHandler = FeishuShareHandler().apply {
            onCreate(applicationContext, shareConfig, isDebug)
        }
        mRedBookShareHandler = RedBookShareHandler().apply {
            onCreate(applicationContext, shareConfig, isDebug)
        }
        mDouYinShareHandler = DouYinShareHandler().apply {
            onCreate(applicationContext, shareConfig, isDebug)
        }
        // All four logged handlers were just assigned, so each flag prints false here. The RedBook
        // and DouYin handlers are not part of the message.
        Log.i(
            "share",
            "init: ${mWXShareHandler == null}  ${mQQShareHandler == null}  ${mSinaShareHandler == null}  ${mFeishuShareHandler == null}"
        )
    }

    fun share(
        activity: Activity,
        media: BaseMediaObject,
        shareMedia: ShareMedia,
        title: String,
        listener: ShareListener?,
        dismiss: (() -> Unit) = {

        }
    ) {
        // Stored before routing, and even when no branch matches or the handler is null, so later
        // callbacks go to the handler for this target.
        this.shareMedia = shareMedia
        Log.i(
            "share",
            "share: ${mWXShareHandler == null}  ${mQQShareHandler == null}  ${mSinaShareHandler == null}"
        )
        // The event is reported for every target, ahead of routing, including targets with no
        // branch below.
        ShareSdk.reportShareEvent(shareMedia, media)
        // The three WeChat targets share one handler and pass the incoming shareMedia through so
        // the handler can tell them apart. The other branches pass the constant of the matched
        // case. DOUYIN_FRIEND has no branch here, so for it only the report and the stored target
        // take effect.
        when (shareMedia) {
            ShareMedia.WEIXIN,  // 微信好友
            ShareMedia.WEIXIN_CIRCLE,  // 微信朋友圈
            ShareMedia.WEIXIN_MINI,  // 微信小程序
            -> mWXShareHandler?.share(
                activity,
                media,
                shareMedia,
                title,
                listener
            )

            ShareMedia.QQ -> mQQShareHandler?.share(
                activity,
                media,
                ShareMedia.QQ,
                title,
                listener
            )

            ShareMedia.QZONE -> mQQShareHandler?.share(
                activity,
                media,
                ShareMedia.QZONE,
                title,
                listener
            )

            ShareMedia.SINA -> mSinaShareHandler?.share(
                activity,
                media,
                ShareMedia.SINA,
                title,
                listener
            )

            ShareMedia.FEISHU -> mFeishuShareHandler?.share(
                activity,
                media,
                ShareMedia.FEISHU,
                title,
                listener
            )

            ShareMedia.REDBOOK -> mRedBookShareHandler?.share(
                activity,
                media,
                ShareMedia.REDBOOK,
                title,
                listener
            )

            // The dismiss callback is attached before share so the handler already holds it when
            // sharing starts. It defaults to an empty lambda and is attached only when the DouYin
            // handler exists.
            ShareMedia.DOUYIN -> {
                mDouYinShareHandler?.let {
                    it.attachDismissCallback(dismiss)
                    it.share(
                        activity,
                        media,
                        ShareMedia.DOUYIN,
                        title,
                        listener
                    )
                }
            }

            else -> {
            }
        }
    }

    /**
     * 抖音 是否安装抖音
     */
    fun isDouYinInstalled(context: Context): Boolean? {
        // Each query returns null rather than false when its handler was never created or has been
        // released, so callers must handle three outcomes.
        return mDouYinShareHandler?.isAppInstalled(context)
    }

    /**
     * 抖音 是否支持分享
     */
    fun isDouYinShareSupport(context: Context): Boolean? {
        return mDouYinShareHandler?.isShareSupport(context)
    }

    /**
     * 抖音 是否支持分享朋友
     */
    fun isDouYinFriendShareSupport(context: Context): Boolean? {
        // Same support check as isDouYinShareSupport but with the extra argument 1, which the
        // handler interprets.
        return mDouYinShareHandler?.isShareSupport(context, 1)
    }

    /**
     * 飞书是否安装
     */
    fun isFeishuInstalled(context: Context): Boolean? {
        return mFeishuShareHandler?.isAppInstalled(context)
    }

    /**
     * 飞书是否支持分享
     */
    fun isFeishuShareSupport(context: Context): Boolean? {
        return mFeishuShareHandler?.isShareSupport(context)
    }

    /**
     * QQ是否安装
     */
    fun isQQInstalled(context: Context): Boolean? {
        return mQQShareHandler?.isAppInstalled(context)
    }

    /**
     * QQ是否支持分享
     */
    fun isQQShareSupport(context: Context): Boolean? {
        return mQQShareHandler?.isShareSupport(context)
    }

    /**
     * 小红书是否安装
     */
    fun isRedBookInstalled(context: Context): Boolean? {
        return mRedBookShareHandler?.isAppInstalled(context)
    }

    /**
     * 小红书是否支持分享
     */
    fun isRedBookShareSupport(context: Context): Boolean? {
        return mRedBookShareHandler?.isShareSupport(context)
    }

    /**
     * 微博是否安装
     */
    fun isWBAppInstalled(context: Context): Boolean? {
        return mSinaShareHandler?.isAppInstalled(context)
    }

    /**
     * 微博是否支持分享
     */
    fun isWBShareSupport(context: Context): Boolean? {
        return mSinaShareHandler?.isShareSupport(context)
    }

    /**
     * 微信是否安装
     */
    fun isWXAppInstalled(context: Context): Boolean? {
        return mWXShareHandler?.isAppInstalled(context)
    }

    /**
     * 微信是否支持分享
     */
    fun isWXShareSupport(context: Context): Boolean? {
        return mWXShareHandler?.isShareSupport(context)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The handler is chosen from the target of the last share call. With no prior share,
        // shareMedia is null and the else branch does nothing. This method covers WEIXIN_MINI and
        // DOUYIN_FRIEND, which onResume and onDestroy do not.
        when (shareMedia) {
            ShareMedia.WEIXIN,  //微信好友
            ShareMedia.WEIXIN_CIRCLE, //微信朋友圈
            ShareMedia.WEIXIN_MINI, -> {//微信小程序
                mWXShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            ShareMedia.QQ,  //qq好友
            ShareMedia.QZONE, //qq 空间
            -> {
                mQQShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            ShareMedia.SINA -> {
                mSinaShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            ShareMedia.FEISHU -> {
                mFeishuShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            ShareMedia.REDBOOK -> {
                mRedBookShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            ShareMedia.DOUYIN,
            ShareMedia.DOUYIN_FRIEND,
            -> {
                mDouYinShareHandler?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }

            else -> {
            }
        }
    }

    fun onDestroy() {
        // Only WEIXIN, WEIXIN_CIRCLE, QQ, SINA and FEISHU reach a handler here, and any other last
        // target does nothing. Handlers and shareMedia stay in place; release is what clears the
        // handlers.
        when (shareMedia) {
            ShareMedia.WEIXIN,  //微信好友
            ShareMedia.WEIXIN_CIRCLE -> mWXShareHandler?.onDestroy()
            ShareMedia.QQ -> mQQShareHandler?.onDestroy()
            ShareMedia.SINA -> mSinaShareHandler?.onDestroy()
            ShareMedia.FEISHU ->
                mFeishuShareHandler?.onDestroy()

            else -> {
            }
        }
    }

    fun onResume() {
        // Covers the same five targets as onDestroy, forwarding the resume to the handler of the
        // last share target.
        when (shareMedia) {
            ShareMedia.WEIXIN,  //微信好友
            ShareMedia.WEIXIN_CIRCLE,  //微信朋友圈
            -> mWXShareHandler?.onResume()

            ShareMedia.QQ -> mQQShareHandler?.onResume()
            ShareMedia.SINA -> mSinaShareHandler?.onResume()
            ShareMedia.FEISHU -> mFeishuShareHandler?.onResume()

            else -> {
            }
        }
    }

    /**
     * All handlers are released and cleared, so their queries return null. Sharing to a cleared
     * target does nothing until initShareApi runs again.
     */
    fun release() {
        // Each handler is released before its reference is cleared, so the release call still has
        // an object to act on. Every call is null-safe, so calling release twice, or before init,
        // is a no-op.
        mWXShareHandler?.release()
        mWXShareHandler = null
        mQQShareHandler?.release()
        mQQShareHandler = null
        mSinaShareHandler?.release()
        mSinaShareHandler = null
        mFeishuShareHandler?.release()
        mFeishuShareHandler = null
        mRedBookShareHandler?.release()
        mRedBookShareHandler = null
        mDouYinShareHandler?.release()
        mDouYinShareHandler = null
    }

    /**
     * Returns null before initShareApi and after release.
     */
    fun getMFeishuShareHandler(): FeishuShareHandler? = mFeishuShareHandler

    /**
     * Replaces the WeChat handler used by share, the WeChat queries and the callbacks. The
     * previous handler is not released here, and null turns WeChat routing off until initShareApi
     * runs again.
     */
    fun setMWXShareHandler(mWXShareHandler: WXShareHandler?) {
        this.mWXShareHandler = mWXShareHandler
    }

    fun getMWXShareHandler(): WXShareHandler? = mWXShareHandler

    companion object {
        /**
         * The first access builds the single instance under a lock. Every caller then shares its
         * handlers and stored shareMedia, so a share from one screen changes where another
         * screen's callbacks go.
         */
        val instance: ShareApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareApi() }
    }
}
