/*
 * Checks ShareSdk's process-wide state: the config applied at application start, how changeConfig
 * and resetConfig switch what ShareApi reports as supported, the share report hook, and release
 * dropping the handlers. This state outlives a single test, so restore sets a config back, clears
 * the hook and rebuilds the handlers after each one.
 */
package com.mivaro.sdk.share

import com.mivaro.sdk.share.ShareTests.activity
import com.mivaro.sdk.share.ShareTests.app
import com.mivaro.sdk.share.ShareTests.freshHandlers
import com.mivaro.sdk.share.ShareTests.install
import com.mivaro.sdk.share.data.ShareSupportConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareSdkSetupTest {

    @After
    fun restore() {
        // Set before the handlers are rebuilt, so later tests in the process start from this
        // offering.
        ShareSdk.changeConfig(ShareSupportConfig(true, true, true, false, true, true, true))
        ShareSdk.setShareEventReport(null)
        freshHandlers()
    }

    @Test
    fun theAppStartsTheSdkAndConfigChangesSteerWhatIsOffered() {
        // LocalApplication ran initSdk with the default config
        assertTrue(ShareSdk.mTargetDir.endsWith("/share-tmps"))
        // Under the start-up config WeChat is offered.
        assertEquals(true, ShareApi.instance.isWXShareSupport(app))

        // Only two flags are named; the defaults of the others switch WeChat and Weibo off, as the
        // next asserts show.
        ShareSdk.changeConfig(ShareSupportConfig(isQQSuppport = true, isDouYinFriendSuppport = true))
        assertEquals(true, ShareApi.instance.isQQShareSupport(app))
        assertEquals(true, ShareApi.instance.isDouYinFriendShareSupport(app))
        assertEquals(false, ShareApi.instance.isWXShareSupport(app))
        assertEquals(false, ShareApi.instance.isWBShareSupport(app))

        // resetConfig goes back to the start-up config: WeChat on again, and QQ and Douyin friend
        // off.
        ShareSdk.resetConfig()
        assertEquals(true, ShareApi.instance.isWXShareSupport(app))
        assertEquals(false, ShareApi.instance.isQQShareSupport(app))
        assertEquals(false, ShareApi.instance.isDouYinFriendShareSupport(app))
    }

    @Test
    fun eachShareIsReportedAndReleaseDropsTheHandlers() {
        freshHandlers()
        install("com.tencent.mm")
        val reports = mutableListOf<Pair<Int, Int>>()
        // The hook receives the share's platform value and a media type for each share.
        ShareSdk.setShareEventReport { shareType, mediaType -> reports += shareType to mediaType }
        val activity = activity()

        ShareSdk.shareText(activity, "hi", ShareMedia.WEIXIN)
        // A text share to WeChat is reported once, with WEIXIN's value and media type 2.
        assertEquals(listOf(ShareMedia.WEIXIN.value to 2), reports)
        assertNotNull(shadowOf(activity).nextStartedActivity)

        ShareSdk.release()
        // After release the install check answers null, since no handler remains to ask.
        assertNull(ShareApi.instance.isWXAppInstalled(app))
        ShareSdk.shareText(activity, "hi", ShareMedia.WEIXIN)
        // The share is still reported after release, bringing the count to 2, but no activity is
        // started.
        assertEquals(2, reports.size)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
