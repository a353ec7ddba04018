/*
 * Detaches one device's widgets for the current account: each cached widget found for the user,
 * device and service domain is redrawn through updateWidget with empty params, then all their ids
 * are dropped from the cache together.
 */
package com.mivaro.module.widget.service

import android.content.Context
import android.mivaro.module.manager.AccountManager
import android.dreame.module.util.LogUtil
import com.mivaro.module.widget.AppWidgetCacheHelper

suspend fun AppWidgetDeviceService.unlinkedWidgetTask(deviceId: String, context: Context) {
    val domain = serviceDomain()
    val uid = AccountManager.getInstance().account.uid ?: ""
    val widgetIds = mutableListOf<Int>()
    AppWidgetCacheHelper.queryWidgetInfo(
        uid,
        deviceId,
        domain
    ).forEach {
        widgetIds.add(it.appWidgetId)
        LogUtil.i("AppWidgetDeviceService", "unlinkedWidget queryWidgetInfoType: ${it.appWidgetId} ")
        updateWidget(
            context,
            1,
            uid,
            it.appWidgetId,
            "",
            mapOf(),
            it.appWidgetType
        )
    }
    // This runs only after every widget was redrawn, so a throwing redraw leaves the cache
    // untouched.
    AppWidgetCacheHelper.removeInfo(uid, widgetIds, domain)
}
