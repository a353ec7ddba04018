/*
 * Shows a dialog-style popup pinned to the top of the screen, with a dialog background colour and
 * the help layout. It enlarges the device-name text for one language, and its confirm button
 * records a click event and then closes the popup.
 */
package com.mivaro.smartlife.ui.dialog

import android.content.Context
import android.dreame.module.manager.LanguageManager
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mivaro.sdk.countly.EventPackHelper
import com.mivaro.smartlife.R

import razerdp.basepopup.BasePopupWindow

class AddWifiHelpDialog(context: Context) :
        BasePopupWindow(context) {

    init {
        this.setPopupGravity(Gravity.TOP)
        this.setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        R.color.common_color_bg_dialog
                )
        )
        // The layout must be set before the findViewById calls below and in viewShowAdaptive,
        // because those lookups search this content view.
        this.setContentView(R.layout.dialog_add_wifi_help)

        val btnConfirm = this.findViewById<View>(R.id.btn_confirm)
        viewShowAdaptive()

        btnConfirm.setOnClickListener {
            // The click is recorded before dismiss so the event is sent while the popup is still
            // showing.
            EventPackHelper.onViewClick("com/mivaro/smartlife/ui/dialog/AddWifiHelpDialog", it)
            dismiss()
        }

    }

    private fun viewShowAdaptive() {
        val textView: TextView = this.findViewById(R.id.tv_device_name)
        val lang: String? = LanguageManager.getInstance().getLangTag(context)
        // The match is exact, so a tag such as "de-DE" keeps the layout's default text size.
        if ("de" == lang) {
            textView.textSize = 20f
        }
    }

}
