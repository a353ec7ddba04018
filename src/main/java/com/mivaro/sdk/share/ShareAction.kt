/*
 * Builds a share request in builder style and, on open(), shows a share board at the bottom of the
 * activity. The board's buttons come from install and share-support checks for each platform. The
 * title, media and callback are set through chained calls. When the user picks a platform, the
 * request is passed to ShareApi.share with the chosen media. Cancelling tells the callback that no
 * media was picked.
 */
package com.mivaro.sdk.share

import android.app.Activity
import android.util.Log
import android.view.Gravity
import com.mivaro.sdk.share.media.BaseMediaObject
import com.mivaro.sdk.share.popup.ShareBoard
import com.mivaro.sdk.share.popup.ShareBoardListener
import java.lang.ref.WeakReference

class ShareAction(activity: Activity) {

    private var mActivity: Activity = WeakReference(activity).get()!!

    /**
     * withMedia must be called before the user picks a platform, because reading this field while
     * it is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var media: BaseMediaObject

    private var title: String = ""

    private var listener: ShareListener? = null

    fun open() {
        Log.i("devuser", "open: ")

        val isInstallQQ: Boolean? = ShareApi.instance.isQQInstalled(mActivity.applicationContext)
        val isInstallWx: Boolean? = ShareApi.instance.isWXAppInstalled(mActivity.applicationContext)
        val isInstallWb: Boolean? = ShareApi.instance.isWBAppInstalled(mActivity.applicationContext)
        val isInstallFeishu: Boolean? = ShareApi.instance.isFeishuInstalled(mActivity.applicationContext)
        val isInstallXhs: Boolean? = ShareApi.instance.isRedBookInstalled(mActivity.applicationContext)
        // This check alone is given the activity rather than the application context.
        val isInstallDouYin: Boolean? = ShareApi.instance.isDouYinInstalled(mActivity)


        val isQQShareSupport: Boolean? = ShareApi.instance.isQQShareSupport(mActivity.applicationContext)
        val isWXShareSupport: Boolean? = ShareApi.instance.isWXShareSupport(mActivity.applicationContext)
        val isWBShareSupport: Boolean? = ShareApi.instance.isWBShareSupport(mActivity.applicationContext)
        val isFeishuShareSupport: Boolean? = ShareApi.instance.isFeishuShareSupport(mActivity.applicationContext)
        val isXhsShareSupport: Boolean? = ShareApi.instance.isRedBookShareSupport(mActivity.applicationContext)
        val isDouYinShareSupport: Boolean? = ShareApi.instance.isDouYinShareSupport(mActivity.applicationContext)
        val isDouYinFriendShareSupport: Boolean? = ShareApi.instance.isDouYinFriendShareSupport(mActivity.applicationContext)
        // A null answer counts as not installed for every platform. Share support defaults to true
        // for QQ, Weibo and WeChat, but to false for Feishu, RedBook and both DouYin checks.
        val board = ShareBoard(
            mActivity,
            isInstallQQ?:false,
            isInstallWb?:false,
            isInstallWx?:false,
            isInstallFeishu?:false,
            isInstallXhs?:false,
            isInstallDouYin?:false,
            isQQShareSupport?:true,
            isWBShareSupport?:true,
            isWXShareSupport?:true,
            isFeishuShareSupport?:false,
            isXhsShareSupport?:false,
            isDouYinShareSupport?:false,
            isDouYinFriendShareSupport?:false
        )

        // The handlers read listener, media and title at the moment the user acts, so values set
        // after open() still apply.
        board.shareBoardListener = object : ShareBoardListener {
            override fun onCancel() {
                listener?.let {
                    it.onCancel(ShareMedia.NONE)
                }
            }

            override fun onResult(shareMedia: ShareMedia) {
                ShareApi.instance.share(mActivity, media, shareMedia, title, listener)
            }

            // This overload also forwards the board's dismiss callback to ShareApi.share.
            override fun onResult(shareMedia: ShareMedia, dismiss: () -> Unit) {
                ShareApi.instance.share(mActivity, media, shareMedia, title, listener, dismiss)
            }
        }

        val window = mActivity.window
        val decorView = window.decorView
        // The board is anchored to the window's decor view at the bottom edge, with zero x and y
        // offsets.
        board.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Each setter returns this, so calls can be chained before open().
     */
    fun setCallback(listener: ShareListener): ShareAction {
        this.listener = listener
        return this
    }

    fun withMedia(media: BaseMediaObject): ShareAction {
        this.media = media
        return this
    }

    fun withTitle(title: String?): ShareAction {
        // A null title is stored as an empty string, so share always receives a non-null title.
        this.title = title ?: ""
        return this
    }
}
