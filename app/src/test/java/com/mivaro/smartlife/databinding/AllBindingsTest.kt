/*
 * Inflates each listed ViewBinding class by reflection into one FrameLayout inside a set-up
 * AppCompatActivity, and fails if a layout doesn't inflate, isn't attached as the parent's newest
 * child, or leaves a bound view null. Reflection lets one loop cover bindings from several modules
 * through the static three-argument inflate method that generated bindings expose.
 */
package com.mivaro.smartlife.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

/** Every ViewBinding class in the tree inflates its layout and binds each of its views. */
@RunWith(RobolectricTestRunner::class)
class AllBindingsTest {
    @Test
    fun everyBindingInflatesAndBinds() {
        // The layouts are inflated with this activity's themed inflater.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // One parent is reused, so children pile up and the newest binding's root is always the
        // last child.
        val parent = FrameLayout(activity)
        val bindings = listOf(
            android.dreame.module.databinding.CommonDialogBottomMapNavigationBinding::class.java,
            android.dreame.module.databinding.CommonDialogBottomNextBinding::class.java,
            android.dreame.module.databinding.CommonDialogBottomSelectBinding::class.java,
            android.dreame.module.databinding.CommonDialogCenterConfirmBinding::class.java,
            android.dreame.module.databinding.CommonDialogCenterKnowBinding::class.java,
            android.dreame.module.databinding.CommonDialogScreenShotDetectBinding::class.java,
            android.dreame.module.databinding.DialogCustomProgressBinding::class.java,
            android.dreame.module.databinding.LayoutCommonEditTextBinding::class.java,
            android.dreame.module.databinding.LayoutCommonTitleViewBinding::class.java,
            android.dreame.module.databinding.LayoutNoUiVideoPlayerBinding::class.java,
            android.dreame.module.databinding.StatusBarBinding::class.java,
            com.mivaro.module.res.databinding.CommonAlertDialogBinding::class.java,
            com.mivaro.module.res.databinding.CommonDialogBindMobileBinding::class.java,
            com.mivaro.module.res.databinding.CommonDialogBottomConfirmBinding::class.java,
            com.mivaro.module.res.databinding.CommonDialogBottomEditConfirmBinding::class.java,
            com.mivaro.smartlife.connect.databinding.ActivityRouterConnectPasswordBinding::class.java,
            com.mivaro.smartlife.connect.databinding.ItemPrepareConnectBinding::class.java,
            com.mivaro.smartlife.connect.databinding.LayoutBleConnectFailSolutionBinding::class.java,
            com.mivaro.smartlife.connect.databinding.LayoutItemDeviceEmptyBinding::class.java,
            com.mivaro.smartlife.connect.databinding.LayoutStepFailInfoHeaderBinding::class.java,
            com.mivaro.smartlife.connect.databinding.PopupNetworkBrandErrorBinding::class.java,
            com.mivaro.smartlife.databinding.ActivityMapTestBinding::class.java,
            com.mivaro.smartlife.databinding.ActivitySetpFailInfoBinding::class.java,
            com.mivaro.smartlife.databinding.ActivitySplashBinding::class.java,
            com.mivaro.smartlife.databinding.ActivityVoiceHelpBinding::class.java,
            com.mivaro.smartlife.databinding.ActivityVoiceHelpWebBinding::class.java,
            com.mivaro.smartlife.databinding.ItemTabDeviceControlBinding::class.java,
            com.mivaro.smartlife.databinding.ItemVoiceHelpProductBinding::class.java,
            com.mivaro.smartlife.widget.databinding.ActivityAppwidgetDeviceSelectBinding::class.java,
            com.mivaro.smartlife.widget.databinding.LayoutAppwidgetDefaultLargeBinding::class.java,
            com.mivaro.smartlife.widget.databinding.LayoutAppwidgetDefaultMediumBinding::class.java,
            com.mivaro.smartlife.widget.databinding.LayoutAppwidgetDefaultSmallBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceLargeBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceLargeWithFastCommandBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceMediumBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceMediumWithStatusBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceSmallMultiRowBinding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceSmallSingleRow1Binding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceSmallSingleRow2Binding::class.java,
            com.mivaro.smartlife.widget.databinding.WidgetDeviceSmallSingleRowBinding::class.java
        )
        // Guards the list: adding or dropping a binding without updating this count fails the
        // test.
        assertEquals(40, bindings.size)
        for (type in bindings) {
            // The boolean parameter must be the primitive type, because the boxed Boolean class
            // would not match the generated signature and getMethod would throw.
            val inflate = type.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // The receiver is null since inflate is static; passing true attaches the new root to
            // the parent.
            val binding = inflate.invoke(null, activity.layoutInflater, parent, true) as ViewBinding
            // The simple name is the failure message, so a failing layout is named in the report.
            assertEquals(type.simpleName, binding.root, parent.getChildAt(parent.childCount - 1))
            // type.fields lists only public fields, which in a generated binding are the views
            // with ids; static ones are skipped since they belong to no instance.
            for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                // Names both the binding and the field, so a missing view can be found in its
                // layout.
                assertNotNull(type.simpleName + "." + field.name, field.get(binding))
            }
        }
    }
}
