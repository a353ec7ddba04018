/*
 * Drives the share board that ShareSdk opens when no platform is named: which rows it shows, what
 * a pick hands to the platform, and what cancel or a pick of an uninstalled app reports. Each test
 * starts from freshly initialised handlers and records both callbacks as words in Outcomes. The
 * board is read back as the app's latest popup window, and the hand-off as the activity's next
 * started activity.
 */
package com.mivaro.sdk.share

import android.view.View
import android.widget.TextView
import com.mivaro.sdk.share.ShareTests.Outcomes
import com.mivaro.sdk.share.ShareTests.activity
import com.mivaro.sdk.share.ShareTests.freshHandlers
import com.mivaro.sdk.share.ShareTests.imageFile
import com.mivaro.sdk.share.ShareTests.install
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareBoardTest {
    /**
     * Collects callbacks in call order as entries such as "cancel NONE" or "error WEIXIN install".
     */
    private val outcomes = Outcomes()

    @Before
    fun setUp() = freshHandlers()

    /**
     * Looked up afresh on each call, so it only finds the board after a share call has opened it.
     */
    private fun board() = shadowOf(ShareTests.app).latestPopupWindow

    @Test
    fun aPickOnTheBoardHandsTheTextToWeChat() {
        // Without this package the WeChat pick would report an install error instead of starting
        // WeChat, as the last test shows.
        install("com.tencent.mm")
        val activity = activity()
        ShareSdk.shareText(activity, "hello", outcomes.onResult, outcomes.onErrorOrCancel)

        val board = board()
        assertTrue(board.isShowing)
        val content = board.contentView
        assertEquals("WeChat", content.findViewById<TextView>(R.id.tv_wechat).text.toString())
        // Under the default config the QQ row is offered while the Feishu row is hidden.
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.ll_qq).visibility)
        assertEquals(View.GONE, content.findViewById<View>(R.id.ll_feishu).visibility)

        content.findViewById<View>(R.id.ll_wechat).performClick()
        // A successful pick closes the board before the platform's activity starts.
        assertFalse(board.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.tencent.mm", intent.component!!.packageName)
        // The request is rebuilt from the intent's extras to check that it targets a single chat
        // and carries the text unchanged.
        val req = SendMessageToWX.Req().apply { fromBundle(intent.extras) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("hello", (req.message.mediaObject as WXTextObject).text)
    }

    @Test
    fun cancelOnTheBoardReportsACancelledShare() {
        val activity = activity()
        ShareSdk.shareImage(activity, imageFile(), "shot", outcomes.onResult, outcomes.onErrorOrCancel)

        board().contentView.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(board().isShowing)
        // Cancel reports a cancelled share whose media is NONE, since no platform was chosen.
        assertEquals(listOf("cancel NONE"), outcomes.seen)
        // Nothing is started on cancel.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPickOfAMissingAppKeepsTheBoardOpenAndReportsIt() {
        val activity = activity()
        ShareSdk.shareWeb(activity, "Title", "Desc", "https://example.com/p", R.drawable.share_socialize_wechat,
            outcomes.onResult, outcomes.onErrorOrCancel)

        // WeChat is not installed here, so the moments pick fails.
        board().contentView.findViewById<View>(R.id.ll_wxcircle).performClick()
        // The board stays open after a failed pick, leaving the other platforms available.
        assertTrue(board().isShowing)
        assertEquals(listOf("error WEIXIN install"), outcomes.seen)
    }
}
