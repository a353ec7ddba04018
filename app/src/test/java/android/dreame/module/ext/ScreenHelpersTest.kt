/*
 * Checks CommonExt's dp and px conversions and its string lookup, then RichTextUtil's builder and
 * both getColorString forms. The xxhdpi qualifier fixes the density at 3, so dp(10) gives 30 and
 * px(30) gives 10f. getStringExt is compared with the same string read from an activity that was
 * set up just before.
 */
package android.dreame.module.ext

import android.app.Activity
import android.dreame.module.R
import android.dreame.module.util.RichTextUtil
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screens' helpers: dp sizes, strings of the current activity, colored and clickable text. */
@RunWith(RobolectricTestRunner::class)
class ScreenHelpersTest {
    @Test
    @Config(qualifiers = "xxhdpi")
    fun sizesStringsAndRichText() {
        assertEquals(30, CommonExt.dp(10))
        assertEquals(10f, CommonExt.px(30))
        // The activity is set up before getStringExt is called; the test relies on it being the
        // current activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(activity.getString(R.string.toast_net_error), CommonExt.getStringExt(R.string.toast_net_error))

        var clicks = 0
        // Appending with a color and a click lambda puts one ClickableSpan over "Terms"; it starts
        // at 9, the length of "Agree to ".
        val text = RichTextUtil().append("Agree to ").append("Terms", 0xFF0000FF.toInt()) { clicks++ }!!.finish()
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(9, text.getSpanStart(link))
        // Calling onClick directly invokes the lambda once.
        link.onClick(activity.window.decorView)
        assertEquals(1, clicks)

        // Exactly one ForegroundColorSpan is expected at index 0: "v1.2" matches, "v1x2" does not,
        // so the dot is matched literally.
        val colored = RichTextUtil.getColorString("v1.2 and v1x2", "v1.2", 0xFFFF0000.toInt()) as Spanned
        val span = colored.getSpans(0, colored.length, ForegroundColorSpan::class.java).single()
        assertEquals(0, colored.getSpanStart(span))

        // The list form: colors are looked up by the escaped keyword, and a keyword with a dot is
        // colored too.
        val listed = RichTextUtil.getColorString("v1.2 and v1x2", mutableListOf("v1.2"),
            mapOf("v1\\.2" to 0xFFFF0000.toInt())) as Spanned
        // Here too a single span must start at 0, so "v1x2" stays uncolored.
        val listedSpan = listed.getSpans(0, listed.length, ForegroundColorSpan::class.java).single()
        assertEquals(0, listed.getSpanStart(listedSpan))
    }
}
