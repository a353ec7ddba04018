/*
 * Contract that each share handler implements: configure it once with a ShareConfig, check
 * installation and support, then call share with a media object, target and text, reporting to an
 * optional listener; the remaining hooks forward activity results and lifecycle events.
 */
package com.mivaro.sdk.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.mivaro.sdk.share.ShareListener
import com.mivaro.sdk.share.ShareMedia
import com.mivaro.sdk.share.data.ShareConfig
import com.mivaro.sdk.share.media.BaseMediaObject

/**
 * 定义分享操作
 */
abstract class IShareHandler {

    /**
     * 初始化相关配置
     */
    abstract fun onCreate(context: Context, shareConfig: ShareConfig, isVerify: Boolean)

    /**
     * 检测分享是否安装
     */
    abstract fun isAppInstalled(context: Context): Boolean

    /**
     *  检测是否支持分享
     */
    abstract fun isShareSupport(context: Context): Boolean

    /**
     * 检测是否支持指定类型的分享
     */
    open fun isShareSupport(context: Context,type:Int = -1): Boolean{
        // Defaults to no support, so every type is rejected unless a handler overrides this
        // overload.
        return false
    }

    /**
     * 分享操作
     */
    abstract fun share(activity: Activity,shareType: BaseMediaObject, shareMedia: ShareMedia, content: String, listener: ShareListener?)

    /**
     * 转发结果返回
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

   /**
    * No-op by default; handlers override it only when needed.
    */
   open fun onResume(){}

    /**
     * 销毁资源
     */
    open fun onDestroy() {}

    /**
     * Also empty by default, separate from onDestroy.
     */
    open fun release() {}
}
