package com.mivaro.module.widget.service

import android.content.Context
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.dreame.module.util.LogUtil
import android.util.Log
import com.mivaro.module.widget.AppWidgetCacheHelper
import com.mivaro.module.widget.service.utils.AppWidgetBundleHelper

suspend fun AppWidgetDeviceService.updateWidgetTask(
    uid: String?,
    deviceId: String,
    domain: String,
    params: Map<String, Any>, context: Context
) {
    // Any exception is logged and swallowed, so the caller never sees a failure.
    try {
        val appWidgeList = mutableListOf<AppWidgetInfoEntity>()
        // A null or empty uid skips the query, and an empty list is still passed to the cache
        // update.
        if (!uid.isNullOrEmpty()) {
            LogUtil.d(
                "AppWidgetDevice",
                "updateWidget queryWidgetInfo ------------- : $uid  $deviceId $domain "
            )
            AppWidgetCacheHelper.queryWidgetInfo(uid, deviceId, domain).forEach { entity ->
                //判断设备状态是否有改变
                val entityNew = AppWidgetBundleHelper.createNewEntity(entity, params)
                LogUtil.d("AppWidgetDevice", "updateWidget queryWidgetInfo -------------entity : $entity")
                LogUtil.d("AppWidgetDevice", "updateWidget queryWidgetInfo -------------entityNew : $entityNew")
                LogUtil.d("AppWidgetDevice", "updateWidget queryWidgetInfo -------------params : $params")
                // Only entities whose status changed are redrawn and kept for the cache write;
                // unchanged ones are left as they are.
                if (checkDeviceStatusUpdateAppWidget(entity, entityNew)) {
                    appWidgeList.add(entityNew)
                    updateWidget(
                        context,
                        0,
                        entity.appWidgetId,
                        entity.did,
                        entityNew
                    )
                }
            }
        }
        // The cache is written once after the loop. If an entity throws partway through, widgets
        // already redrawn are not saved.
        AppWidgetCacheHelper.updateAppWidgetInfo(appWidgeList)
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtil.e("updateWidget: deviceId   " + Log.getStackTraceString(e))
    }
}
