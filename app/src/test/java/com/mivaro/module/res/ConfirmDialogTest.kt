/*
 * Shows BottomConfirmDialog and CenterConfirmDialog from a Robolectric AppCompatActivity and
 * checks their text, button visibility, click callbacks and day or night colours. Each show call
 * takes the content, the positive and negative labels, and then callbacks that receive the dialog
 * itself. idle() drains the main looper so that showing and dismissing have taken effect before
 * the views are read.
 */
package com.mivaro.module.res

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** BottomConfirmDialog and CenterConfirmDialog shown from an Activity. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bottomDialogShowsItsTextAndHandsItselfToTheClickedButton() {
        val dialog = BottomConfirmDialog(activity)
        var positive: BottomConfirmDialog? = null
        // The positive callback dismisses the dialog itself, so isShowing turning false below
        // shows that the callback ran.
        dialog.show("Delete the map?", "Delete", "Keep", { positive = it; it.dismiss() })
        idle()
        assertTrue(dialog.isShowing)
        assertEquals("Delete the map?", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("Keep", dialog.findViewById<TextView>(R.id.tv_negative).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_negative).visibility)
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        idle()
        assertSame(dialog, positive)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun centerDialogWithoutNegativeHidesItAndNegativeClickReachesItsCallback() {
        val dialog = CenterConfirmDialog(activity)
        // A null negative label hides the negative button entirely (GONE rather than merely
        // empty).
        dialog.show("Saved", "OK", null, { })
        idle()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_negative).visibility)

        var negative: CenterConfirmDialog? = null
        var positive: CenterConfirmDialog? = null
        // The same dialog is shown again, this time with a negative callback. Clicking negative
        // must call only that callback and leave the dialog open, since the callback does not
        // dismiss it.
        dialog.show("Leave?", "Leave", "Stay", { positive = it }, { negative = it })
        dialog.findViewById<View>(R.id.tv_negative).performClick()
        assertSame(dialog, negative)
        assertNull(positive)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun dialogsTakeTheDayColoursInLightMode() {
        val dialog = BottomConfirmDialog(activity)
        dialog.show("Day", "OK", "", { })
        idle()
        assertEquals(0xFF222222.toInt(), dialog.findViewById<TextView>(R.id.tv_content).currentTextColor)
    }

    @Test
    @Config(qualifiers = "night")
    fun dialogsTakeTheNightColoursInDarkMode() {
        val bottom = BottomConfirmDialog(activity)
        bottom.show("Night", "OK", "", { })
        val center = CenterConfirmDialog(activity)
        center.show("Night", "OK", "", { })
        idle()
        for (content in listOf(bottom.findViewById<TextView>(R.id.tv_content), center.findViewById(R.id.tv_content))) {
            assertEquals(0xFFEEEEEE.toInt(), content.currentTextColor)
        }
        assertEquals(0xFF6FA8F5.toInt(), bottom.findViewById<TextView>(R.id.tv_positive).currentTextColor)
    }
}
