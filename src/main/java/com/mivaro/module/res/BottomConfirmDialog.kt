/*
 * Shows a centered confirmation popup with a message, a positive button and an optional negative
 * button. The constructor sets the popup so that an outside touch or back press cannot close it,
 * and it looks up the views once. Each show call fills in the text and attaches fresh click
 * handlers. Each button logs a click event and then passes the dialog to its callback; neither
 * handler dismisses the popup itself. Theme changes recolor the root background and two of the
 * texts.
 */
package com.mivaro.module.res

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mivaro.module.res.ext.setOnShakeProofClickListener
import com.mivaro.sdk.countly.EventPackHelper

class BottomConfirmDialog(context: Context) : BasePopWindowWrapper(context) {

    private val tvNegative: TextView
    private val ll_root: View
    private val tvPositive: TextView
    private val tvContent: TextView

    init {
        setPopupGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_bg_dialog))
        setContentView(R.layout.common_dialog_bottom_confirm)

        tvNegative = findViewById<TextView>(R.id.tv_negative)

        ll_root = findViewById<View>(R.id.ll_root)
        tvPositive = findViewById<TextView>(R.id.tv_positive)
        tvContent = findViewById<TextView>(R.id.tv_content)
    }

    fun show(
        content: String,
        positive: String,
        negative: String? = "",
        positiveCallback: (BottomConfirmDialog) -> Unit,
        negativeCallback: ((BottomConfirmDialog) -> Unit)? = null
    ) {
        tvContent.text = content
        tvNegative.text = negative
        tvPositive.text = positive

        // Null or empty negative text hides that button, so the default empty string gives a
        // single-button dialog.
        tvNegative.isVisible = !TextUtils.isEmpty(negative)
        tvNegative.setOnShakeProofClickListener { view ->
            EventPackHelper.onViewClick("com/mivaro/module/res/BottomConfirmDialog", view)
            // With no callback, the click is still logged but nothing else happens.
            negativeCallback?.invoke(this)
        }
        tvPositive.setOnShakeProofClickListener { view ->
            EventPackHelper.onViewClick("com/mivaro/module/res/BottomConfirmDialog", view)
            positiveCallback.invoke(this)
        }

        showPopupWindow()

    }

    /**
     * Resources are resolved through a configuration context so the colors match the current mode;
     * the negative button keeps its color.
     */
    override fun updateUiModeChanged(isDark: Boolean) {
        val ctx = ThemeUtils.createConfigurationContext(context)
        ll_root.background =
            ContextCompat.getDrawable(ctx, R.drawable.common_shape_white_r20)
        tvContent.setTextColor(ContextCompat.getColor(ctx, R.color.common_textNormal))
        tvPositive.setTextColor(ContextCompat.getColor(ctx, R.color.common_selector_btn))
    }
}
