/*
 * Refreshes one device's cached widgets when new params arrive. Each cached entity for the user,
 * device and domain is rebuilt from the params. Only entities whose status check reports a change
 * are redrawn and collected. The collected entities are then written back to the cache in one
 * batch.
 */
package com.mivaro.module.widget.service

import android.content.Context
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.dreame.module.util.LogUtil
import android.util.Log
import com.mivaro.module.widget.AppWidgetCacheHelper
import com.mivaro.module.widget.service.utils.AppWidgetBundleHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun AppWidgetDeviceService.updateWidgetTask(
    uid: String?,
    deviceId: String,
    domain: String,
    params: Map<String, Any>, context: Context
) {
    // Any exception other than cancellation is logged and swallowed, so the caller never sees
    // a failure.
    val appWidgeList = mutableListOf<AppWidgetInfoEntity>()
    try {
        // A null or empty uid skips the query, so nothing is redrawn and an empty list is saved.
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
                // Entities with no reported change are neither redrawn nor collected, so the cache
                // keeps their old values.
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
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine can stop; otherwise the general catch below
        // would swallow it.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtil.e("updateWidget: deviceId   " + Log.getStackTraceString(e))
    } finally {
        // The cache is written once after the loop, even if an entity throws partway through or
        // the coroutine is cancelled, so widgets already redrawn are saved.
        withContext(NonCancellable) {
            // A failure while saving is only logged, so it never replaces the exception already
            // being rethrown.
            try {
                AppWidgetCacheHelper.updateAppWidgetInfo(appWidgeList)
            } catch (e: Exception) {
                LogUtil.e("updateWidget: deviceId   " + Log.getStackTraceString(e))
            }
        }
    }
}
