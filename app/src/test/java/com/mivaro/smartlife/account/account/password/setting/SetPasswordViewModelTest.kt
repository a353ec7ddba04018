/*
 * Runs SetPasswordViewModel and PasswordRemoteDataSource against an in-process account server
 * whose base URL replaces ServiceCreator's. Each submit builds a new view model, collects its
 * uiEvent flow on the main dispatcher, dispatches init, both inputs and submit, then idles the
 * main looper until enough events have arrived and loading has ended, or ten seconds pass. The
 * test also subscribes itself to EventBus to see what a successful change posts, and reads the
 * stored password back from the server.
 */
package com.mivaro.smartlife.account.account.password.setting

import android.dreame.module.data.Result
import android.dreame.module.data.datasource.remote.PasswordRemoteDataSource
import android.dreame.module.data.entry.ModifyPassword
import android.dreame.module.data.entry.SettingPassword
import android.dreame.module.data.network.service.ServiceCreator
import android.dreame.module.event.EventMessage
import android.os.Looper
import com.mivaro.smartlife.account.R
import com.mivaro.stubs.server.AppServers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Set password against the account server stand-in: validation, the server's codes, success. */
@RunWith(RobolectricTestRunner::class)
class SetPasswordViewModelTest {
    /**
     * One server per test instance, so a stored password carries over between submits within a
     * test, which the duplicate-password test relies on.
     */
    private val server = AppServers()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by onEvent with every EventBus message posted while this test is registered.
     */
    private val posted = mutableListOf<EventMessage>()

    @Subscribe
    fun onEvent(message: EventMessage) {
        posted += message
    }

    @Before
    fun setUp() {
        // Must be set before any view model or data source sends a request.
        ServiceCreator.baseUrl = server.baseUrl()
        // Registration works because onEvent carries @Subscribe; tearDown unregisters it, since
        // the default bus is shared by the whole process.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.close()
    }

    /** Enters both fields, submits, and returns the events the screen gets (waits for [count]). */
    private fun submit(password: String, confirm: String, count: Int): List<SetPasswordUiEvent> {
        val vm = SetPasswordViewModel()
        val events = mutableListOf<SetPasswordUiEvent>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { vm.uiEvent.collect { events += it } }
        vm.dispatchAction(SetPasswordUiAction.SetPasswordInitAction)
        vm.dispatchAction(SetPasswordUiAction.InputPasswordAction(password))
        vm.dispatchAction(SetPasswordUiAction.InputConfirmPasswordAction(confirm))
        // canSubmit follows whether both fields are non-blank, so ("", "abc12345") must give
        // false.
        assertEquals(password.isNotBlank() && confirm.isNotBlank(), vm.uiState.value.canSubmit)
        vm.dispatchAction(SetPasswordUiAction.SetPasswordAction)
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while ((events.size < count || vm.uiState.value.isLoading) && System.currentTimeMillis() < deadline)
        // Cancelling the scope stops the collector so it cannot outlive this view model.
        scope.cancel()
        return events
    }

    /**
     * Toasts are compared by their resolved text, so the event must carry the string rather than
     * the resource id.
     */
    private fun toast(resId: Int) = SetPasswordUiEvent.ShowToast(app.getString(resId))

    @Test
    fun setsThePasswordAndPostsTheEvent() {
        val events = submit("abc12345", "abc12345", 2)
        // Success shows a toast and then the success event.
        assertEquals(listOf(toast(R.string.setting_success), SetPasswordUiEvent.SetPasswordSuccess), events)
        assertEquals("abc12345", server.password())
        // Success also posts exactly one EventBus message: code 277 with empty text.
        assertEquals(listOf(EventMessage(277, "")), posted)
    }

    @Test
    fun invalidInputNeverReachesTheServer() {
        // Mismatched fields give pwd_different, letters only give pwd_error, and a blank field
        // gives no event at all.
        assertEquals(listOf(toast(R.string.pwd_different)), submit("abc12345", "abc12346", 1))
        assertEquals(listOf(toast(R.string.pwd_error)), submit("abcdefgh", "abcdefgh", 1))
        assertEquals(emptyList<SetPasswordUiEvent>(), submit("", "abc12345", 0))
        // Neither request nor event leaves the view model for rejected input.
        assertTrue(server.received.isEmpty())
        assertTrue(posted.isEmpty())
    }

    @Test
    fun mapsTheServerAndNetworkErrors() {
        submit("abc12345", "abc12345", 2)
        // Setting the same password a second time is answered by the server with a code the view
        // model shows as a duplicate.
        assertEquals(listOf(toast(R.string.reset_original_password_duplicate)), submit("abc12345", "abc12345", 1))
        // With the server closed the request fails to connect, which is shown as a network error.
        server.close()
        assertEquals(listOf(toast(R.string.toast_net_error)), submit("xyz12345", "xyz12345", 1))
    }

    @Test
    fun modifiesThePasswordOnlyWithTheCurrentOne() = runBlocking(Dispatchers.IO) {
        val remote = PasswordRemoteDataSource()
        assertEquals(Result.Success(true), remote.settingPassword(SettingPassword("abc12345", "abc12345")))
        val wrong = remote.modifyPassword(ModifyPassword("nope1234", "new12345", "new12345"))
        // A wrong current password is rejected with code 10009 and leaves the stored password
        // unchanged until the correct one is given.
        assertEquals(10009, (wrong as Result.Error).exception.code)
        val ok = remote.modifyPassword(ModifyPassword("abc12345", "new12345", "new12345"))
        assertEquals(Result.Success(true), ok)
        assertEquals("new12345", server.password())
    }
}
