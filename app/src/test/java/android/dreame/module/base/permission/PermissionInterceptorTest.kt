/*
 * Drives real XXPermissions requests from a bare AppCompatActivity and checks what the app's
 * interceptor does with each outcome. request starts a request and idles the main looper, so
 * results, toasts and dialogs exist before the assertions. askAgain marks permissions as ones that
 * should show a rationale, which gives the toast path; without it, as in the third test, the
 * settings dialog appears instead. The callback collects permissions into granted and denied, and
 * dialogView with find searches the window manager's views for the dialog.
 */
package android.dreame.module.base.permission

import android.Manifest
import android.content.Intent
import android.dreame.module.R
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Requests through XXPermissions, which the app hands to PermissionInterceptor. */
@RunWith(RobolectricTestRunner::class)
class PermissionInterceptorTest {
    /**
     * Built in a field initializer, so each test method gets its own activity and empty lists,
     * because JUnit creates a new instance per test.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val denied = mutableListOf<String>()
    private val granted = mutableListOf<String>()
    private val callback = object : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            granted += permissions
        }

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            denied += permissions
        }
    }

    private fun request(vararg permissions: String) {
        XXPermissions.with(activity).permission(*permissions).request(callback)
        // Idling runs the queued main-thread work, including result delivery and the interceptor's
        // reaction; the assertions rely on it running first.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun askAgain(vararg permissions: String) = permissions.forEach {
        // The package manager shadow then answers shouldShowRequestPermissionRationale with true
        // for each of these permissions.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true)
    }

    /** The popup window that holds the dialog's positive button. */
    private fun dialogView(): View? = WindowManagerGlobal.getInstance().windowViews
        .lastOrNull { find(it, R.id.tv_positive) != null }

    /**
     * Depth-first search that returns the view itself on a match, otherwise the first match among
     * its children in order, and null for a leaf without a match.
     */
    private fun find(view: View, id: Int): View? = if (view.id == id) view
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), id) } }

    @Test
    fun deniedPermissionsShowTheirToast() {
        // Both permissions may show a rationale, so the denial is an ordinary one: onDenied gets
        // both in request order, a toast appears and no dialog is open.
        askAgain(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), denied)
        // common_permission_fail_1 is the toast for this pair; background location alone gets
        // common_permission_fail_4 in the next test.
        assertEquals(activity.getString(R.string.common_permission_fail_1), ShadowToast.getTextOfLatestToast())
        assertNull(dialogView())
    }

    @Test
    fun backgroundLocationAloneGetsItsOwnToast() {
        askAgain(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        request(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertEquals(activity.getString(R.string.common_permission_fail_4), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permanentlyDeniedShowsTheSettingsDialogThatOpensTheAppSettings() {
        // Neither permission went through askAgain, so the interceptor shows the settings dialog
        // rather than a toast.
        request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val dialog = dialogView()
        assertNotNull(dialog)
        // The dialog's content names camera and storage for CAMERA and READ_EXTERNAL_STORAGE.
        assertEquals(
            "Permission denied. Please allow access to camera、storage  in Settings.",
            (find(dialog!!, R.id.tv_content) as TextView).text.toString()
        )
        val goTo = find(dialog, R.id.tv_positive) as TextView
        assertEquals("Go to Settings", goTo.text.toString())
        // The click's work runs on the main looper, so the looper is idled before the started
        // intent is read.
        goTo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent the click started: the app's details page in system
        // settings, addressed by a package URI.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), started.data)
        // The dialog path shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun grantedPermissionsReachOnGranted() {
        // CAMERA is reported as granted, so onGranted receives it and onDenied is never called.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA)
        assertEquals(listOf(Manifest.permission.CAMERA), granted)
        assertTrue(denied.isEmpty())
    }
}
