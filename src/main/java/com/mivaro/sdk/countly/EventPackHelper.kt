/*
 * Maps a clicked view to a page name and a view name and reports them as an event through
 * Countly's config provider, if one is set.
 */
package com.mivaro.sdk.countly

import android.view.View

object EventPackHelper {

    private const val TAG = "EventPackHelper"

    @JvmStatic
    fun onViewClick(activityName: String, view: View) {
        var viewName = ""
        // A view without an ID, or whose ID names no resource, makes the lookup throw, so the
        // event is still sent with an empty view name.
        try {
            viewName = view.context.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {

        }

        Countly.sharedInstance().configProvider?.reportEvent(
            parsePageName(activityName), viewName
        )
    }

    // Keeps the part after the last "/" and drops any inner-class suffix after "$"
    private fun parsePageName(activityName: String): String {
        // For example, "app/pages/MainActivity$Inner" becomes "MainActivity$Inner" here and then
        // "MainActivity" below.
        var pageName = activityName.substring(activityName.lastIndexOf("/") + 1, activityName.length)
        val index = pageName.indexOf("$")
        if (index != -1){
            pageName = pageName.substring(0, index)
        }
        return pageName
    }


}
