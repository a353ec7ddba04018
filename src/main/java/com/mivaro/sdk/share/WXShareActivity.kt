/*
 * Receives WeChat SDK callbacks and turns share results into listener calls. When the activity is
 * created or relaunched, it passes its intent, together with itself as the IWXAPIEventHandler, to
 * the handler held by ShareApi.instance. onResp routes each response by its type. Share responses
 * go to handleShareResp, which maps the error code to the listener's onResult, onCancel or onError
 * for ShareMedia.WEIXIN. Other types go to handleOtherResp, an empty hook for subclasses. The
 * handler is looked up afresh at each use, so while it is null nothing is dispatched or forwarded.
 */
package com.mivaro.sdk.share

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.HashMap

open class WXShareActivity : FragmentActivity(), IWXAPIEventHandler {
    private val TAG = WXShareActivity::class.java.simpleName

    /**
     * Returns true only while ShareApi currently holds a WeChat share handler.
     */
    fun hasWXShareHandler(): Boolean {
        val handler = ShareApi.instance.getMWXShareHandler()
        return handler != null
    }


    /**
     * Every listener call is null-safe, so if there is no handler or no listener, the response is
     * silently dropped. Failure messages start with the ShareFailed message; most failure codes
     * also append errStr, and ERR_AUTH_DENIED and unlisted codes add the numeric code too.
     */
    open fun handleShareResp(baseResp: SendMessageToWX.Resp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> { // 成功
                val jsonObject = HashMap<String, String>()
                val openId = baseResp.openId
                jsonObject["uid"] = openId
                // Success passes only ShareMedia.WEIXIN to onResult.
                ShareApi.instance.getMWXShareHandler()?.listener?.onResult(ShareMedia.WEIXIN)
            }
            BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED -> {
                ShareApi.instance.getMWXShareHandler()?.listener?.onError(ShareMedia.WEIXIN,
                    Throwable(ShareErrorCode.ShareFailed.getMessage() + baseResp.errStr))
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> { // 主动取消
                ShareApi.instance.getMWXShareHandler()?.listener?.onCancel(ShareMedia.WEIXIN)
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> { // 授权失败
                ShareApi.instance.getMWXShareHandler()?.listener?.onError(ShareMedia.WEIXIN,
                    Throwable(ShareErrorCode.ShareFailed.getMessage() + "code:" + baseResp.errCode + "msg:" + baseResp.errStr
                    ))
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                ShareApi.instance.getMWXShareHandler()?.listener?.onError(ShareMedia.WEIXIN,
                    Throwable(ShareErrorCode.ShareFailed.getMessage()))
            }
            BaseResp.ErrCode.ERR_BAN -> {
                ShareApi.instance.getMWXShareHandler()?.listener?.onError(ShareMedia.WEIXIN,
                    Throwable(ShareErrorCode.ShareFailed.getMessage()))
            }
            else -> {
                ShareApi.instance.getMWXShareHandler()?.listener?.onError(ShareMedia.WEIXIN,
                    Throwable(ShareErrorCode.ShareFailed.getMessage() + "code:" + baseResp.errCode + "msg:" + baseResp.errStr
                    ))
            }
        }
    }

    open fun handleOtherResp(baseResp: BaseResp) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exceptions from handleIntent are caught and printed, so creation continues even if the
        // intent cannot be handled.
        try {
            val handler = ShareApi.instance.getMWXShareHandler()
            handler?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return this newer one rather than
        // the launch intent.
        setIntent(intent)
        val handler = ShareApi.instance.getMWXShareHandler()
        if (handler != null) {
            handler.handleIntent(intent, this)
        }
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp) {
        Log.d(TAG, "onResp type：" + baseResp.type + ",errorCode:" +
                baseResp.errCode + ",errorMsg:" + baseResp.errStr)
        // Every branch ends with finish(), so the activity closes as soon as any response arrives.
        // Type 19 responses are cast to WXLaunchMiniProgram.Resp and reach no listener.
        if (baseResp.type == 19) {
            val launchMiniProResp =
                baseResp as WXLaunchMiniProgram.Resp
            finish()
        } else if (baseResp.type == 2) {
            handleShareResp(baseResp as SendMessageToWX.Resp)
            finish()
        } else {
            handleOtherResp(baseResp)
            finish()
        }
    }

}
