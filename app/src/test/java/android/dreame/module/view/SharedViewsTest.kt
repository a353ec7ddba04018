/*
 * Inflates the router-password layout's view binding into a bare AppCompatActivity and checks
 * three of its shared views. A SimpleButtonClickListener overriding only onLeftIconClick counts
 * clicks on the title's left icon. The password field's inner text field must be shown and keep
 * the text set on it, and the indicator must be a ConnectIndicatorView.
 */
package android.dreame.module.view

import androidx.appcompat.app.AppCompatActivity
import com.mivaro.feature.connect.views.ConnectIndicatorView
import com.mivaro.smartlife.connect.databinding.ActivityRouterConnectPasswordBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shared views on the router-password screen's layout. */
@RunWith(RobolectricTestRunner::class)
class SharedViewsTest {
    @Test
    fun titleLeftIconReachesTheListenerAndTheFieldsShow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = ActivityRouterConnectPasswordBinding.inflate(activity.layoutInflater)
        // Attaching the root through setContentView is what lets isShown be true later.
        activity.setContentView(binding.root)

        var backs = 0
        binding.titleView.setOnButtonClickListener(object : CommonTitleView.SimpleButtonClickListener() {
            override fun onLeftIconClick() {
                backs++
            }
        })
        // A click on the inner ivLeft view must reach the listener exactly once.
        binding.titleView.binding.ivLeft.performClick()
        assertEquals(1, backs)

        val field = binding.etPassword.binding.etContent
        assertTrue(field.isShown)
        field.setText("home-2.4G")
        // The text is read back through the binding chain to show that it lands in the same inner
        // field.
        assertEquals("home-2.4G", binding.etPassword.binding.etContent.text.toString())
        assertTrue(binding.indicator is ConnectIndicatorView)
    }
}
