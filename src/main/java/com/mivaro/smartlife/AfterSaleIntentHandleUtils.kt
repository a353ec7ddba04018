/*
 * Sends an after-sale link string to an external app: strings starting with "tel:" open the dialer
 * and all others open as a view intent. handleIntent is the only public entry. Each helper starts
 * an activity only when the package manager resolves one, and returns whether it launched.
 */
package com.mivaro.smartlife

import android.app.Activity
import android.content.Intent
import android.dreame.module.trace.EventCommonHelper
import android.net.Uri

object AfterSaleIntentHandleUtils {

    private fun callPhone(activity: Activity, phoneNumberUri: String): Boolean {
        // The page event is recorded before resolving, so it is logged even when no dialer is
        // found.
        EventCommonHelper.eventCommonPageInsert(
            7, 27,
            this.hashCode()
        )
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse(phoneNumberUri)
        intent.data = data
        val isSuccess: Boolean
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            isSuccess = true
        } else {
            isSuccess = false
        }
        return isSuccess
    }

    private fun openWithScheme(activity: Activity, uriStr: String): Boolean {
        val uri: Uri = Uri.parse(uriStr)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val isSuccess: Boolean
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            isSuccess = true
        } else {
            isSuccess = false
        }
        return isSuccess
    }

    fun handleIntent(activity: Activity, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // The prefix check is case-sensitive, so "TEL:" goes to openWithScheme.
        return if (url.startsWith("tel:")) {
            callPhone(activity, url)
        } else {
            openWithScheme(activity, url)
        }
    }
}
