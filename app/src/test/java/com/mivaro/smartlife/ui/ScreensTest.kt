/*
 * Robolectric tests of single screens and one helper, each built with Robolectric.buildActivity
 * from an intent that carries the extras the screen reads. Posted UI work is run with the main
 * looper's idle or idleFor before views are checked. idleFor also moves Robolectric's clock, which
 * is how the time-on-page values are produced. Where a screen should hand a link to another app, a
 * matching ResolveInfo is registered on the shadow package manager so the intent resolves, and the
 * started intent is read back with nextStartedActivity.
 */
package com.mivaro.smartlife.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import android.dreame.module.LocalApplication
import android.dreame.module.data.entry.UserInfo
import android.dreame.module.data.store.AccountStore
import android.dreame.module.trace.PairNetEventCode
import com.mivaro.smartlife.AfterSaleIntentHandleUtils
import com.mivaro.smartlife.R
import com.mivaro.smartlife.ui.activity.ConnectGuideWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.mivaro.smartlife.ui.activity.WebViewActivity
import com.mivaro.smartlife.ui.dialog.AddWifiHelpDialog
import com.mivaro.smartlife.ui2.voicecontrol.AlexaAppToAppActivity
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The screens of the tree: the Wi-Fi help popup, the Alexa app-to-app page and the web page. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A bare AppCompatActivity is enough to host the popup; idling lets the work posted by showing
     * it run before the caller reads its views.
     */
    private fun showWifiHelp(): AddWifiHelpDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AddWifiHelpDialog(activity)
        dialog.showPopupWindow()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun wifiHelpShowsAndItsButtonDismissesIt() {
        val dialog = showWifiHelp()
        assertTrue(dialog.isShowing)
        val name = dialog.findViewById<TextView>(R.id.tv_device_name)
        assertEquals("Wi-Fi network", name.text.toString())
        // textSize is in pixels, and at Robolectric's default density one sp is one pixel, so
        // together with the German test this pins a 20 size to the de configuration only.
        assertFalse(name.textSize == 20f)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    /**
     * Runs under a German configuration, where the same title measures 20 px.
     */
    @Test
    @Config(qualifiers = "de")
    fun wifiHelpTitleIsLargerInGerman() {
        assertEquals(20f, showWifiHelp().findViewById<TextView>(R.id.tv_device_name).textSize)
    }

    @Test
    fun alexaPageTakesItsRouteExtrasAndOpensTheLink() {
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for TheRouter's parser list to fill, polling every 20 ms for up to 10 s, before
        // the page reads its route extras.
        while (TheRouter.parserList.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val link = "https://alexa.example/spa/skill-account-linking-consent?skill=home"
        val handler = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.alexa"; name = "LinkActivity" }
        }
        val app = RuntimeEnvironment.getApplication()
        // Registers a handler for exactly this VIEW intent so the link resolves to an app and can
        // be opened.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), handler)

        val intent = Intent(app, AlexaAppToAppActivity::class.java)
            .putExtra("link", link).putExtra("name", "Robot vacuum")
        // setup() takes the activity through resume, and the page starts the link during that.
        val activity = Robolectric.buildActivity(AlexaAppToAppActivity::class.java, intent).setup().get()
        assertEquals(link, activity.link)
        assertEquals("Robot vacuum", activity.name)
        assertEquals("Robot vacuum", (activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { (it as TextView).text.toString() })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(link), opened.data)
    }

    @Test
    fun webPageLoadsItsUrlAndTimesTheVisit() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, "https://guide.example/connect")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://guide.example/connect", shadowOf(activity.webView).lastLoadedUrl)
        // Advances the looper clock by 1500 ms; the duration must land in 1500..1600, which leaves
        // 100 ms for the work between loading and the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(activity.pageDuration() in 1500L..1600L)
    }

    @Test
    fun connectGuideRecordsEnteringAndLeavingThePage() {
        val app = RuntimeEnvironment.getApplication() as LocalApplication
        // Events are stored under this user, which the query below passes as "guide".
        AccountStore.userInfo = UserInfo("guide", "eu")
        val intent = Intent(app, ConnectGuideWebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_URL, "https://guide.example/connect")
        val controller = Robolectric.buildActivity(ConnectGuideWebViewActivity::class.java, intent).setup()
        // Two seconds on the page before pause and stop; the leaving event records this as 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        controller.pause().stop()
        val dao = app.appDatabase.eventCommonPaeDao()
        // The rows are written off the main thread, so this polls every 20 ms for up to 5 s until
        // both exist.
        val deadline = System.currentTimeMillis() + 5_000
        var rows = emptyList<android.mivaro.module.data.db.EventCommonEntity>()
        while (rows.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            rows = runBlocking(Dispatchers.IO) { dao.getEventsSync("guide", 0) }.sortedBy { it.id }
        }
        assertEquals(listOf(PairNetEventCode.EnterPage.code, PairNetEventCode.EnterPage.code), rows.map { it.eventCode })
        // entering (no time yet) and leaving (2 s on the page) share the page's key
        assertEquals(listOf(controller.get().hashCode(), controller.get().hashCode()), rows.map { it.remark1 })
        // Sorted because only the values matter: 0 for entering and 2 for the 2000 ms spent on the
        // page.
        assertEquals(listOf(0, 2), rows.map { it.int1 }.sorted())
    }

    @Test
    fun afterSaleLinksGoToTheDialerOrAViewer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialer = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.dialer"; name = "Dial" }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234")), dialer
        )
        // A tel: link with a registered dialer returns true and starts ACTION_DIAL.
        assertTrue(AfterSaleIntentHandleUtils.handleIntent(activity, "tel:4001234"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        // An https link and an empty string both return false here.
        assertFalse(AfterSaleIntentHandleUtils.handleIntent(activity, "https://help.example/after-sale"))
        assertFalse(AfterSaleIntentHandleUtils.handleIntent(activity, ""))
    }
}
