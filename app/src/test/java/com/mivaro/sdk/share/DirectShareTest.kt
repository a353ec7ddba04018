/*
 * Checks that ShareSdk hands each share to the target app in the shape that app's SDK reads, by
 * inspecting the intent the share starts. Each test installs the target package with ShareTests'
 * helpers, then takes the next started activity from the activity or the application through
 * Robolectric. WeChat requests are rebuilt from the extras with SendMessageToWX.Req.fromBundle and
 * Weibo's with WeiboMultiMessage.readFromBundle, while the other intents are read field by field.
 * Two tests reinitialise ShareApi with a modified default config, one for an empty QQ app id and
 * one for a Douyin client key.
 */
package com.mivaro.sdk.share

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.TextView
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.mivaro.sdk.share.ShareTests.activity
import com.mivaro.sdk.share.ShareTests.app
import com.mivaro.sdk.share.ShareTests.awaitMain
import com.mivaro.sdk.share.ShareTests.freshHandlers
import com.mivaro.sdk.share.ShareTests.imageFile
import com.mivaro.sdk.share.ShareTests.imageServer
import com.mivaro.sdk.share.ShareTests.install
import com.mivaro.sdk.share.ShareTests.installWeibo
import com.mivaro.sdk.share.ShareTests.url
import com.mivaro.sdk.share.data.getDefaultConfig
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.Tencent
import com.xingin.xhssharesdk.core.XhsShareSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DirectShareTest {

    @Before
    fun setUp() = freshHandlers()

    private fun weChatRequest(activity: Activity): SendMessageToWX.Req {
        var intent: Intent? = null
        // The intent may start only after main-looper work, so awaitMain polls; `intent ?:` keeps
        // the first one found, since nextStartedActivity removes it from Robolectric's queue.
        awaitMain { intent = intent ?: shadowOf(activity).nextStartedActivity; intent != null }
        assertEquals("com.tencent.mm", intent!!.component!!.packageName)
        // Rebuilding the request from the extras checks that they round-trip through the SDK's own
        // Bundle format.
        return SendMessageToWX.Req().apply { fromBundle(intent!!.extras) }
    }

    @Test
    fun weChatGetsAWebPageOnTheTimelineAndAnImageAndAMiniProgramInAChat() {
        install("com.tencent.mm")
        val activity = activity()

        // WEIXIN_CIRCLE must select the timeline scene, and the drawable thumbnail must become
        // non-empty thumbData.
        ShareSdk.shareWeb(activity, "Title", "Desc", "https://example.com/p", R.drawable.share_socialize_wechat,
            ShareMedia.WEIXIN_CIRCLE)
        val web = weChatRequest(activity)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.scene)
        assertEquals("https://example.com/p", (web.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("Title", web.message.title)
        assertTrue(web.message.thumbData.isNotEmpty())

        // WEIXIN must select a chat session, with the local image's bytes as imageData.
        ShareSdk.shareImage(activity, imageFile(), "Pic", ShareMedia.WEIXIN)
        val image = weChatRequest(activity)
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene)
        assertTrue((image.message.mediaObject as WXImageObject).imageData.isNotEmpty())

        val server = imageServer()
        try {
            // The thumbnail URL points at the local imageServer; userName and path are checked
            // only by prefix and suffix, and the path must end with the query joined as ?id=1.
            ShareSdk.shareMini(activity, server.url("/image.png"), "Mini", "gh_123", "pages/index", "id=1", "About")
            val mini = weChatRequest(activity)
            val program = mini.message.mediaObject as WXMiniProgramObject
            assertEquals(SendMessageToWX.Req.WXSceneSession, mini.scene)
            assertTrue(program.userName.startsWith("gh_123"))
            assertTrue(program.path.startsWith("pages/index") && program.path.endsWith("?id=1"))
            assertEquals("Mini", mini.message.title)
            assertTrue(mini.message.thumbData.isNotEmpty())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun qqGetsAWebPageAndQzoneAText() {
        install(Tencent.QQ_PACKAGE)
        val activity = activity()

        ShareSdk.shareWeb(activity, "Title", "Desc", "https://example.com/p", "https://example.com/t.png", ShareMedia.QQ)
        // QQ shares start for result, so the request code is checked with the intent.
        val web = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Tencent.REQUEST_QQ_SHARE, web.requestCode)
        assertEquals(Tencent.QQ_PACKAGE, web.intent.`package`)
        assertEquals("shareToQQ", web.intent.getStringExtra(Tencent.EXTRA_ACTION))
        assertEquals(1, web.intent.getIntExtra("req_type", 0))
        assertEquals("https://example.com/p", web.intent.getStringExtra("targetUrl"))
        assertEquals("https://example.com/t.png", web.intent.getStringExtra("imageUrl"))

        ShareSdk.shareText(activity, "say", ShareMedia.QZONE)
        val text = shadowOf(activity).nextStartedActivityForResult
        assertEquals("publishToQzone", text.intent.getStringExtra(Tencent.EXTRA_ACTION))
        assertEquals("say", text.intent.getStringExtra("summary"))
    }

    @Test
    fun qzoneTextWithoutAQqAppIdSendsNothing() {
        install(Tencent.QQ_PACKAGE)
        // Reinitialising with an empty qqAppId must make a Qzone text share start nothing.
        ShareApi.instance.initShareApi(app, getDefaultConfig().copy(qqAppId = ""), false)
        val activity = activity()

        ShareSdk.shareText(activity, "say", ShareMedia.QZONE)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun weiboGetsTheTextThroughItsShareActivity() {
        installWeibo()
        val activity = activity()

        ShareSdk.shareText(activity, "hello", ShareMedia.SINA)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The share goes through the Weibo SDK's ShareTransActivity, which must resolve after
        // installWeibo.
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", started.intent.component!!.className)
        assertNotNull(app.packageManager.resolveActivity(started.intent, 0))
        val message = WeiboMultiMessage().apply { readFromBundle(started.intent.extras) }
        assertEquals("hello", message.textObject.text)
    }

    @Test
    fun xiaohongshuGetsTheImageAsAContentUri() {
        install("com.xingin.xhs")
        ShareSdk.shareImage(activity(), imageFile(), "Note", ShareMedia.REDBOOK)

        // This intent is started from the application, not the activity, so it is read from
        // shadowOf(app).
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.xingin.xhs", intent.`package`)
        assertEquals("Note", intent.getStringExtra(XhsShareSdk.EXTRA_TITLE))
        // The image is exposed through the app's FileProvider under share_tmps, named shot.jpg.
        assertEquals("content://com.mivaro.smartlife.fileprovider/share_tmps/shot.jpg",
            intent.clipData!!.getItemAt(0).uri.toString())
    }

    @Test
    fun douyinChooserPostsTheImageOrSendsTheWebPageToAFriend() {
        install(DouYinOpenApi.DOUYIN_PACKAGE)
        // A resolver for ACTION_SHARE_TO_CONTACT must exist for the friend option to find a
        // target.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(DouYinOpenApi.ACTION_SHARE_TO_CONTACT).setPackage(DouYinOpenApi.DOUYIN_PACKAGE),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = DouYinOpenApi.DOUYIN_PACKAGE; name = "Share" }
            })
        // the config given to the SDK, not the default one, holds Douyin's key
        ShareApi.instance.initShareApi(app, getDefaultConfig().copy(douYinClientKey = "dy_key"), false)
        val activity = activity()

        ShareSdk.shareImage(activity, imageFile(), "Clip", ShareMedia.DOUYIN)
        // A Douyin share opens a chooser dialog; clicking post_to_douyin must close it and start
        // ACTION_SHARE with the title, key and image URI.
        val chooser = ShadowDialog.getLatestDialog()
        chooser.findViewById<TextView>(R.id.post_to_douyin).performClick()
        assertFalse(chooser.isShowing)
        val post = shadowOf(activity).nextStartedActivity
        assertEquals(DouYinOpenApi.ACTION_SHARE, post.action)
        assertEquals("Clip", post.getStringExtra(DouYinOpenApi.EXTRA_TITLE))
        assertEquals("dy_key", post.getStringExtra(DouYinOpenApi.EXTRA_CLIENT_KEY))
        assertEquals(listOf("content://com.mivaro.smartlife.fileprovider/share_tmps/shot.jpg"),
            post.getStringArrayListExtra(DouYinOpenApi.EXTRA_IMAGE_PATHS))

        // A web share reopens the chooser, and share_with_friends must send the page's URL and
        // title to a contact.
        ShareSdk.shareWeb(activity, "Title", "Desc", "https://example.com/p", imageFile(), ShareMedia.DOUYIN)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.share_with_friends).performClick()
        val message = shadowOf(activity).nextStartedActivity
        assertNotNull(message)
        assertEquals(DouYinOpenApi.ACTION_SHARE_TO_CONTACT, message.action)
        assertEquals("https://example.com/p", message.getStringExtra(DouYinOpenApi.EXTRA_HTML_URL))
        assertEquals("Title", message.getStringExtra(DouYinOpenApi.EXTRA_HTML_TITLE))
    }
}
