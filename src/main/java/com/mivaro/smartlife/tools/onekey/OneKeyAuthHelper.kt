/*
 * Wraps one-key login for a given Context, keeping the latest result callback and a flag for
 * whether the authorization-page hint was shown. Here sdkInit and the public getLoginToken both
 * answer their callback at once with code "-1" and an empty JSON string. sdkAvailable stays false
 * because nothing sets it. onDestroy drops the stored callback and then resets page state through
 * hideLoading and quitLoginPage.
 */
package com.mivaro.smartlife.tools.onekey

import android.content.Context
import android.util.Log
import com.mivaro.smartlife.R

/**
 * 一键登录SDK实例
 */
class OneKeyAuthHelper(val context: Context) {
    private val TAG = "OneKeyAuthHelper"

    var sdkAvailable = false
        private set
    private var block: ((resultCode: String, resultJson: String) -> Unit)? = null
    private var isAuthPageShowToast = false // 是否弹出过拉起授权页的提示

    fun accelerateLoginPage(timeout: Int = 2000) {

    }

    fun hideLoading() {

    }


    fun sdkInit(authSecret: String, undebug: Boolean = false, block: (resultCode: String, resultJson: String) -> Unit) {
        block.invoke("-1", "")
    }

    private fun getLoginToken(
            i: Int = 5000,
            s: String = context.getString(R.string.onekey_user_agreement),
            s1: String,
            s2: String = context.getString(R.string.onekey_user_privacy),
            s3: String
    ) {
        Log.d(TAG, "正在唤起授权页: ")
    }

    fun getLoginToken(
            i: Int = 5000
            , `private`: String,
            privateUrl: String,
            private2: String,
            privateUrl2: String,
            block: (resultCode: String, resultJson: String) -> Unit
    ) {
        // The callback is stored so onDestroy can release it by setting block to null.
        this.block = block
        Log.d(TAG, "getLoginToken: ")
        block.invoke("-1", "")
    }

    fun onDestroy() {
        block = null
        this.hideLoading()
        this.quitLoginPage()
    }

    fun quitLoginPage() {
        isAuthPageShowToast = false
    }

}
