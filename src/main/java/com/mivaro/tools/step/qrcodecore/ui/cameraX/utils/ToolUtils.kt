/*
 * Converts dp to pixels by screen density; 2 dp at density 2.75 gives 6.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX.utils

import android.content.Context

object ToolUtils {
    fun dp2px(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
