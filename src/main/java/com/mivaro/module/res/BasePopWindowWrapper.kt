package com.mivaro.module.res

import android.content.Context
import razerdp.basepopup.BasePopupWindow

/**
 * The base of the app's popups: each time one shows, it is told whether the UI is in dark mode
 * (updateUiModeChanged), so that it can redraw its colours.
 */
open class BasePopWindowWrapper(context: Context) : BasePopupWindow(context) {

    var isOutSideDismiss: Boolean
        get() = isAllowDismissWhenTouchOutside
        @JvmName("updateOutSideDismiss") set(value) {
            setOutSideDismiss(value)
        }

    var isBackPressEnable: Boolean = true
        @JvmName("updateBackPressEnable") set(value) {
            field = value
            setBackPressEnable(value)
        }

    open fun updateUiModeChanged(isDark: Boolean) {
    }

    override fun onShowing() {
        super.onShowing()
        updateUiModeChanged(ThemeUtils.isNightMode(context))
    }
}
