/*
 * Hosts BaseVbFragment subclasses in a Robolectric AppCompatActivity to check the base class's
 * binding inflation, EventBus registration, openFragment transactions and loading dialog. Each
 * test gets a fresh activity with TitleFragment already added through commitNow, so its view and
 * binding exist when the test body starts. TitleFragment records the root it sees in initView and
 * every String posted to EventBus. StatusFragment is a minimal second fragment for openFragment to
 * show.
 */
package com.mivaro.module.base.mvvm.fragment

import android.dreame.module.R
import android.dreame.module.databinding.LayoutCommonTitleViewBinding
import android.dreame.module.databinding.StatusBarBinding
import android.dreame.module.view.dialog.CustomProgressDialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The type argument alone picks the binding the base class inflates; no layout id is given.
 */
class TitleFragment : BaseVbFragment<LayoutCommonTitleViewBinding>() {
    val events = mutableListOf<String>()
    var initViewRoot: View? = null

    override fun shouldRegisterEventBus() = true

    override fun initView() {
        // Kept so the test can check that initView runs after the binding is set and sees the same
        // root as the fragment's view.
        initViewRoot = getBinding().root
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    @Subscribe
    fun onEvent(event: String) {
        events += event
    }
}

class StatusFragment : BaseVbFragment<StatusBarBinding>() {
    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}

/** A BaseVbFragment subclass hosted by an Activity. */
@RunWith(RobolectricTestRunner::class)
class BaseVbFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val container = FrameLayout(activity).apply { id = View.generateViewId() }
    private val fragment = TitleFragment()

    init {
        activity.setContentView(container)
        // commitNow runs the transaction at once, so the fragment is created and its view inflated
        // before any test runs.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
    }

    @Test
    fun inflatesItsGenericBindingAndGetsEventsWhileItsViewLives() {
        assertSame(fragment.getBinding().root, fragment.view)
        assertSame(fragment.view, fragment.initViewRoot)
        // EventBus delivers on the posting thread by default, so the event is recorded before the
        // next line.
        EventBus.getDefault().post("device added")
        assertEquals(listOf("device added"), fragment.events)

        fragment.openFragment(container.id, StatusFragment())
        activity.supportFragmentManager.executePendingTransactions()
        // Advances simulated time so the transition finishes and the old fragment's view is torn
        // down; by then the fragment must have left EventBus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.supportFragmentManager.findFragmentById(container.id) is StatusFragment)
        assertFalse(EventBus.getDefault().isRegistered(fragment))
    }

    @Test
    fun openFragmentSlidesAndGoesOnTheBackStack() {
        fragment.openFragment(container.id, StatusFragment())
        val manager = activity.supportFragmentManager
        manager.executePendingTransactions()
        assertEquals(1, manager.backStackEntryCount)
        val entry = manager.getBackStackEntryAt(0)
        assertEquals("StatusFragment", entry.name)
        // The enter, exit and pop animations sit in private fields of FragmentTransaction, which
        // the back-stack entry extends, so they are read by reflection.
        val anims = listOf("mEnterAnim", "mExitAnim", "mPopEnterAnim", "mPopExitAnim").map { name ->
            FragmentTransaction::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(entry)
        }
        assertEquals(
            listOf(
                R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit
            ), anims
        )
        // Popping the entry must bring TitleFragment back as the container's fragment.
        manager.popBackStackImmediate()
        assertSame(fragment, manager.findFragmentById(container.id))
    }

    @Test
    fun loadingDialogShowsTheMessage() {
        fragment.showLoading("Connecting…")
        // getLatestDialog returns the most recently shown dialog, which is expected to be the base
        // class's CustomProgressDialog.
        val dialog = ShadowDialog.getLatestDialog() as CustomProgressDialog
        assertTrue(dialog.isShowing)
        assertEquals("Connecting…", dialog.binding.tvMessage.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.tvMessage.visibility)
        fragment.dismissLoading()
        assertFalse(dialog.isShowing)
    }
}
