/*
 * Shows a centered confirm popup with content text, a positive button and an optional negative
 * button, fading in and out over 300 ms. The init block fixes gravity, blocks dismissal by outside
 * touch and back press, and binds the views once. show then fills the texts, wires click handlers
 * that log the click before running the caller's callback, and displays the popup.
 * updateUiModeChanged reapplies the theme-dependent background and text colors.
 */
package com.mivaro.module.res

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivaro.module.res.ext.setOnShakeProofClickListener
import com.mivaro.sdk.countly.EventPackHelper
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

class CenterConfirmDialog(context: Context) : BasePopWindowWrapper(context) {

    private val tvNegative: TextView
    private val tvPositive: TextView

    private val tvContent: TextView

    private val ll_root : View
    init {
        setPopupGravity(Gravity.CENTER)
        isOutSideDismiss = false
        isBackPressEnable=false
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_bg_dialog))
        setContentView(R.layout.common_dialog_center_confirm)
        tvNegative = findViewById(R.id.tv_negative)
        tvPositive = findViewById(R.id.tv_positive)
        tvContent = findViewById(R.id.tv_content)
        ll_root = findViewById(R.id.ll_root)

    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT.duration(300)).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN.duration(300)).toShow()
    }

    /**
     * negative defaults to an empty string, so a call like show("Delete?", "OK", positiveCallback
     * = {...}) shows only the OK button.
     */
    fun show(content:String,positive:String,negative:String? = "",positiveCallback:(CenterConfirmDialog)->Unit,negativeCallback:((CenterConfirmDialog)->Unit)? = null){
        tvContent.text = content
        tvNegative.text = negative
        tvPositive.text = positive
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the negative
        // button with GONE.
        tvNegative.visibility = if(TextUtils.isEmpty(negative)) View.GONE else View.VISIBLE
        tvNegative.setOnShakeProofClickListener { view ->
            EventPackHelper.onViewClick("com/mivaro/module/res/CenterConfirmDialog", view)
            // Neither handler dismisses the popup; each callback receives this dialog instance,
            // and a null negativeCallback means the click is only logged.
            negativeCallback?.invoke(this)
        }
        tvPositive.setOnShakeProofClickListener { view ->
            EventPackHelper.onViewClick("com/mivaro/module/res/CenterConfirmDialog", view)
            positiveCallback.invoke(this)
        }
        showPopupWindow()
    }


    override fun updateUiModeChanged(nightModel: Boolean) {
        // The cast requires the popup's context to be an Activity; any other Context type throws
        // here.
        val context =ThemeUtils.createConfigurationContext(this.context as Activity)
        ll_root.background = ContextCompat.getDrawable(context,R.drawable.common_shape_white_r20)
        tvContent.setTextColor(ContextCompat.getColor(context,R.color.common_textNormal))
        tvPositive.setTextColor(ContextCompat.getColor(context,R.color.common_selector_btn))
    }
}
