/*
 * Runs the home-screen device widget end to end. Robolectric's AppWidgetManager hosts widgets
 * whose provider fetches the device list from the local AppServers, loads the device image, draws
 * the widget and stores a row in the widget cache. setUp points ServiceCreator at that server,
 * signs in account u1 and serves a small PNG for the device image. Each test then sets
 * server.devices before calling addWidget, which waits until the widget has drawn. Tests push
 * updates through updateWidgetTask, refreshWidgets, unlinkedWidgetTask and logout, and check both
 * the drawn text and the rows AppWidgetCacheHelper returns for the account.
 */
package com.mivaro.module.widget

import android.appwidget.AppWidgetManager
import android.dreame.module.LocalApplication
import android.dreame.module.data.network.service.ServiceCreator
import android.graphics.Bitmap
import android.mivaro.module.data.entry.DeviceModel
import android.mivaro.module.manager.AccountManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.mivaro.module.service.IAppConfigureService
import com.mivaro.module.service.app.IAppWidgetClickHandleService
import com.mivaro.module.service.app.ILogoutClearService
import com.mivaro.module.widget.constant.AppWidgetConstantsKt
import com.mivaro.module.widget.provider.small.DeviceAppWidgetProviderSmall
import com.mivaro.module.widget.service.AppWidgetDeviceService
import com.mivaro.module.widget.service.unlinkedWidgetTask
import com.mivaro.module.widget.service.updateWidgetTask
import com.mivaro.module.widget.service.utils.AppWidgetBundleHelper
import com.mivaro.smartlife.service.AppConfigureService
import com.mivaro.smartlife.service.AppWidgetClickHandleService
import com.mivaro.smartlife.widget.R
import com.mivaro.stubs.server.AppServers
import com.therouter.TheRouter
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device widget against the app server stand-in, on Robolectric's AppWidgetManager. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetDeviceServiceTest {
    private val server = AppServers()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the real manager, used to create widgets and read back the views they inflate.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * A getter, so the domain is read again on each use rather than fixed when the test class is
     * built.
     */
    private val domain get() = AppWidgetDeviceService.serviceDomain()

    /**
     * The extra pairs come last in the literal, so they replace defaults with the same key:
     * device("online" to false) gives a map whose online is false while every other field stays as
     * above.
     */
    private fun device(vararg extra: Pair<String, Any>): MutableMap<String, Any> = mutableMapOf(
        "did" to "d1", "model" to "robot.r1", "name" to "Kitchen robot", "online" to true,
        "status" to 1, "battery" to 80, "imageUrl" to server.baseUrl() + "img/d1.png", *extra
    )

    @Before
    fun setUp() {
        ServiceCreator.baseUrl = server.baseUrl()
        AccountManager.getInstance().account = AccountManager.Account("u1")
        val png = ByteArrayOutputStream()
        // A real 2×2 PNG is served at the path the device's imageUrl names, so the widget's image
        // request gets a decodable answer.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        server.objects["/img/d1.png"] = png.toByteArray()
    }

    @After
    fun tearDown() {
        server.close()
        // Resets to an Account built with no arguments, so the next test does not start signed in
        // as u1.
        AccountManager.getInstance().account = AccountManager.Account()
    }

    private fun text(id: Int, viewId: Int): String? =
        widgets.getViewFor(id)?.findViewById<TextView>(viewId)?.text?.toString()

    /** Adds a widget to the home screen; its provider binds it to the one device the server lists. */
    private fun addWidget(): Int {
        val id = widgets.createWidget(DeviceAppWidgetProviderSmall::class.java, R.layout.layout_appwidget_default_small)
        // Binding happens off the test thread, so the loop alternates advancing the main looper by
        // 200 ms of simulated time with a short real sleep, and fails after 10 s of real time.
        val end = System.currentTimeMillis() + 10_000
        while (text(id, R.id.tv_device_name) == null) {
            check(System.currentTimeMillis() < end) { "widget never bound" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        return id
    }

    @Test
    fun newWidgetIsBoundToTheDevice() {
        server.devices["u1"] = listOf(device())
        val id = addWidget()

        assertEquals("Kitchen robot", text(id, R.id.tv_device_name))
        // Status 1 with battery 80 is drawn as "Cleaning · 80%".
        assertEquals("Cleaning · 80%", text(id, R.id.tv_device_status))
        val rows = runBlocking { AppWidgetCacheHelper.queryWidgetInfo("u1", "d1", domain) }
        assertEquals(listOf(id), rows.map { it.appWidgetId })
        val options = AppWidgetManager.getInstance(app).getAppWidgetOptions(id)
        assertEquals("d1", options.getString(AppWidgetConstantsKt.KEY_APPWIDGET_DID))
        // The image must have been fetched from the server, not only the device list.
        assertTrue(server.received.any { it.method == "GET" && it.path == "/img/d1.png" })
    }

    @Test
    fun statusChangeRedrawsAndIsCached() {
        server.devices["u1"] = listOf(device())
        val id = addWidget()
        runBlocking {
            // Status 4 and power 95 should redraw the widget as "Charging · 95%" and write 95 into
            // the cached row.
            AppWidgetDeviceService.updateWidgetTask(
                "u1", "d1", domain,
                mapOf(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_STATUS to 4,
                    AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_POWER to 95), app
            )
        }
        assertEquals("Charging · 95%", text(id, R.id.tv_device_status))
        assertEquals(95, runBlocking { AppWidgetCacheHelper.queryWidgetInfo("u1", "d1", domain) }[0].deviceBattery)

        // The server's list is the other source: a device gone offline there redraws on refresh.
        server.devices["u1"] = listOf(device("online" to false))
        runBlocking { AppWidgetDeviceService.refreshWidgets(app) }
        // The battery goes back to 80 here because the refreshed server entry still has battery
        // 80, which replaces the 95 written by updateWidgetTask.
        assertEquals("Offline · 80%", text(id, R.id.tv_device_status))
    }

    @Test
    fun unreachableServerLeavesTheWidget() {
        server.devices["u1"] = listOf(device())
        val id = addWidget()
        // With the server closed, the refresh request fails; the widget keeps its last drawing and
        // its single cached row.
        server.close()
        runBlocking { AppWidgetDeviceService.refreshWidgets(app) }
        assertEquals("Cleaning · 80%", text(id, R.id.tv_device_status))
        assertEquals(1, runBlocking { AppWidgetCacheHelper.queryWidgetInfo("u1", domain) }.size)
    }

    @Test
    fun missingServerDomainLeavesTheWidget() {
        server.devices["u1"] = listOf(device())
        val id = addWidget()
        // No configured domain: the device list URL cannot be built.
        ServiceCreator.baseUrl = ""
        try {
            runBlocking { AppWidgetDeviceService.refreshWidgets(app) }
        } finally {
            // Restored in finally, so a throwing refresh cannot leave ServiceCreator without the
            // server's URL.
            ServiceCreator.baseUrl = server.baseUrl()
        }
        assertEquals("Cleaning · 80%", text(id, R.id.tv_device_status))
    }

    @Test
    fun unlinkedDeviceBlanksItsWidget() {
        server.devices["u1"] = listOf(device())
        val id = addWidget()
        // Unlinking d1 replaces the widget with the no-device text and leaves no cached row for
        // u1.
        runBlocking { AppWidgetDeviceService.unlinkedWidgetTask("d1", app) }
        assertEquals(app.getString(R.string.appwidget_no_device), text(id, R.id.tv_desc))
        assertTrue(runBlocking { AppWidgetCacheHelper.queryWidgetInfo("u1", domain) }.isEmpty())
    }

    @Test
    fun multiRowShowsMonitorAndFastCommandAndClicksOpenTheApp() {
        server.devices["u1"] = listOf(
            device("supportVideo" to true, "videoPermission" to true, "supportFastCommand" to true)
        )
        val id = addWidget()
        val view = widgets.getViewFor(id)!!
        // These flags on the device entry make both the monitor and fast-command areas visible and
        // hide the empty placeholder.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fl_device_monitor)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fl_device_fast_command)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.fl_device_empty)!!.visibility)

        view.findViewById<View>(R.id.iv_device_monitor)!!.performClick()
        // Idling lets the click's work finish, so the activity it starts is recorded for
        // nextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetConstantsKt.ACTION_APPWIDGET_OPEN_APP,
            started.getStringExtra(AppWidgetConstantsKt.KEY_APPWIDGET_ACTION))
        assertEquals("d1", started.getStringExtra(AppWidgetConstantsKt.KEY_APPWIDGET_DID))
        assertEquals(AppWidgetConstantsKt.KEY_CLICK_TYPE_VIDEO,
            started.getIntExtra(AppWidgetConstantsKt.KEY_APPWIDGET_CLICK, 0))
    }

    @Test
    fun servicesAreFoundThroughTheRouterAndLogoutClearsTheWidgets() {
        // TheRouter resolves each service interface to its app implementation; the configure
        // service's domain must match the URL set in setUp.
        val configure = TheRouter.get(IAppConfigureService::class.java)
        assertTrue(configure is AppConfigureService)
        assertEquals(server.baseUrl(), configure!!.serviceDoamin())
        assertTrue(TheRouter.get(IAppWidgetClickHandleService::class.java) is AppWidgetClickHandleService)

        server.devices["u1"] = listOf(device())
        val id = addWidget()
        runBlocking { TheRouter.get(ILogoutClearService::class.java)!!.prepareLogout() }
        assertEquals(app.getString(R.string.appwidget_no_device), text(id, R.id.tv_desc))
        assertTrue(runBlocking { AppWidgetCacheHelper.queryWidgetInfo("u1", domain) }.isEmpty())
    }

    @Test
    fun droppedDeviceAndLogoutRemoveOnlyTheAccountsRows() {
        // Another account's row comes first, so its row id is the first widget's id.
        val other = AppWidgetBundleHelper.convertMap2Entity(99, 1, DeviceModel("d9")).copy(uid = "u2")
        // Inserted straight into the app database as account u2, before any widget exists.
        runBlocking { (app as LocalApplication).appDatabase.appWidgetInfoDao().insertWidgetInfo(other) }
        fun rows(uid: String) = runBlocking { AppWidgetCacheHelper.queryWidgetInfo(uid, domain) }.map { it.did }
        server.devices["u1"] = listOf(device())
        addWidget()
        // The next widget's refresh reconciles with a list that no longer has d1.
        server.devices["u1"] = listOf(device("did" to "d2"))
        // Adding the second widget refreshes against a list that holds only d2, so the first
        // widget's row also moves from d1 to d2, giving two d2 rows.
        addWidget()
        assertEquals(listOf("d2", "d2"), rows("u1"))
        assertEquals(listOf("d9"), rows("u2"))

        // Logout must clear only u1's rows; u2's row survives.
        runBlocking { TheRouter.get(ILogoutClearService::class.java)!!.prepareLogout() }
        assertTrue(rows("u1").isEmpty())
        assertEquals(listOf("d9"), rows("u2"))
    }
}
