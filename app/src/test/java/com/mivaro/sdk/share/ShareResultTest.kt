/*
 * Checks how each platform's answer reaches the callbacks passed to ShareSdk: WeChat through the
 * app's WXEntryActivity, QQ and Weibo through ShareSdk.onActivityResult or a result delivered to
 * the launching activity. Every answer follows its own share call, and Outcomes keeps the answers
 * in order so a single final assertion checks the whole sequence.
 */
package com.mivaro.sdk.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.mivaro.sdk.share.ShareTests.Outcomes
import com.mivaro.sdk.share.ShareTests.activity
import com.mivaro.sdk.share.ShareTests.app
import com.mivaro.sdk.share.ShareTests.freshHandlers
import com.mivaro.sdk.share.ShareTests.install
import com.mivaro.sdk.share.ShareTests.installWeibo
import com.mivaro.smartlife.ui.activity.SplashActivity
import com.mivaro.smartlife.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareResultTest {
    private val outcomes = Outcomes()

    @Before
    fun setUp() = freshHandlers()

    @Test
    fun weChatAnswersReachTheListenerThroughWXEntryActivity() {
        // WeChat answers to <applicationId>.wxapi.WXEntryActivity, which the manifest declares
        app.packageManager.getActivityInfo(ComponentName(app, "com.mivaro.smartlife.wxapi.WXEntryActivity"), 0)
        install("com.tencent.mm")
        val activity = activity()

        // Success, user cancel and send failure are expected to map to result, cancel and error,
        // in that order.
        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED)) {
            ShareSdk.shareText(activity, "hi", ShareMedia.WEIXIN, outcomes.onResult, outcomes.onErrorOrCancel)
            // A new entry activity for each answer, as the platform would launch it.
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            entry.onResp(SendMessageToWX.Resp().apply { errCode = code })
            // The entry activity finishes after handling an answer, whatever its code.
            assertTrue(entry.isFinishing)
        }
        assertEquals(listOf("result", "cancel WEIXIN", "error WEIXIN"), outcomes.seen)
    }

    @Test
    fun qqAndWeiboAnswersReachTheListenerThroughOnActivityResult() {
        install(Tencent.QQ_PACKAGE)
        // Weibo counts as installed only once its SDK service answers the identity intent, which
        // installWeibo registers.
        installWeibo()
        val activity = activity()
        // Repeated before every QQ answer, so each answer has its own share call.
        fun shareToQQ() = ShareSdk.shareWeb(activity, "Title", "Desc", "https://example.com/p",
            "https://example.com/t.png", ShareMedia.QQ, outcomes.onResult, outcomes.onErrorOrCancel)

        shareToQQ()
        // An OK result whose response JSON has ret 0 counts as success.
        ShareSdk.onActivityResult(activity, Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK,
            Intent().putExtra(Tencent.RESULT_RESPONSE, "{\"ret\":0}"))
        shareToQQ()
        // A cancelled result with no data counts as a cancel.
        ShareSdk.onActivityResult(activity, Tencent.REQUEST_QQ_SHARE, Activity.RESULT_CANCELED, null)
        shareToQQ()
        // An OK result whose ret is -1 counts as an error, not a success.
        ShareSdk.onActivityResult(activity, Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK,
            Intent().putExtra(Tencent.RESULT_RESPONSE, "{\"ret\":-1}"))

        ShareSdk.shareText(activity, "hello", ShareMedia.SINA, outcomes.onResult, outcomes.onErrorOrCancel)
        // Weibo's answer comes with request code 0, and its errcode extra of 1 is reported as a
        // cancel of SINA.
        ShareSdk.onActivityResult(activity, 0, Activity.RESULT_OK, Intent().putExtra("_weibo_resp_errcode", 1))

        assertEquals(listOf("result", "cancel QQ", "error QQ", "cancel SINA"), outcomes.seen)
    }

    @Test
    fun aQQAnswerDeliveredToTheLauncherReachesTheListener() {
        install(Tencent.QQ_PACKAGE)
        // The launcher is fully set up so it can both start the QQ share and receive its result.
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShareSdk.shareWeb(launcher, "Title", "Desc", "https://example.com/p", "https://example.com/t.png",
            ShareMedia.QQ, outcomes.onResult, outcomes.onErrorOrCancel)
        // The result is delivered to the launcher for the intent it started for a result, without
        // calling ShareSdk.onActivityResult directly, so the launcher must pass it on itself.
        shadowOf(launcher).receiveResult(shadowOf(launcher).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Tencent.RESULT_RESPONSE, "{\"ret\":0}"))
        assertEquals(listOf("result"), outcomes.seen)
    }
}
