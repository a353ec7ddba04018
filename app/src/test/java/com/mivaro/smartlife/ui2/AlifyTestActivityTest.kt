/*
 * Drives AlifyTestActivity through its view binding: text is typed, buttons are clicked, and the
 * result TextView is polled until it shows an answer. Field initialisers build a resumed activity
 * and a fresh AppServers for each test, and tearDown closes that server after each one.
 */
package com.mivaro.smartlife.ui2

import android.dreame.module.data.network.service.ServiceCreator
import android.os.Looper
import com.mivaro.stubs.server.AppServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AliFy screen from its launch: the account calls fail on the sign-in stand-in; the region comes from the account server. */
@RunWith(RobolectricTestRunner::class)
class AlifyTestActivityTest {
    private val server = AppServers()
    private val activity = Robolectric.buildActivity(AlifyTestActivity::class.java).setup().get()
    private val views = activity.binding()

    @After
    fun tearDown() = server.close()

    /**
     * Polls for up to 5 s, running the main looper and sleeping 20 ms per round; on timeout it
     * still returns the current text so the assertion shows what was there.
     */
    private fun awaitResult(done: (String) -> Boolean): String {
        val end = System.currentTimeMillis() + 5000
        while (!done(views.tvResult.text.toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return views.tvResult.text.toString()
    }

    @Test
    fun loginLogoutAndLogoffReportTheSignInServicesRefusal() {
        views.etCode.setText("code-1")
        views.etCountry.setText("cn-shanghai")
        views.btnLogin.performClick()
        assertEquals("Login failed", awaitResult { it.isNotEmpty() })
        views.btnLogout.performClick()
        // Read without waiting, because logout and logoff set their text within the click.
        assertEquals("Logout failed", views.tvResult.text.toString())
        views.btnLogoff.performClick()
        assertEquals("Logoff failed", views.tvResult.text.toString())
        views.titleView.binding.ivLeft.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRegionLookupShowsTheAccountServersAnswer() {
        // Must be set before the click so the request goes to this test's server.
        ServiceCreator.baseUrl = server.baseUrl()
        server.aliRegions["u1"] = "cn-shanghai"
        views.etCountry.setText("u1")
        views.btnCheck.performClick()
        assertTrue(awaitResult { it.isNotEmpty() }.contains("\"region\":\"cn-shanghai\""))
        assertEquals("/account/alify/region", server.received.single().path)

        views.etCountry.setText("u2")
        // Cleared so awaitResult waits for the new answer instead of returning the previous one at
        // once.
        views.tvResult.text = ""
        views.btnCheck.performClick()
        assertTrue(awaitResult { it.isNotEmpty() }.contains("\"code\":10007"))
    }
}
