/*
 * Syncs the cached widget-to-device rows for a user and domain with the widget ids currently
 * placed and with the given device list, then refreshes every placed widget. Stale rows are first
 * deleted in one batch. Then each placed id is visited, grouped by type as returned by
 * getAppWidgetIds. An id without a row is bound to the device when exactly one device exists;
 * otherwise it goes to updateWidget with empty data. An id with a row is updated against its
 * matching device. Deletions and updates gathered in the loop are written to AppWidgetCacheHelper
 * only after all ids are visited.
 */
package com.mivaro.module.widget.service

import android.appwidget.AppWidgetManager
import android.content.Context
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.mivaro.module.data.entry.DeviceModel
import android.dreame.module.util.LogUtil
import android.util.Log

import com.mivaro.module.widget.AppWidgetCacheHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Reconciles the cached widget rows for this uid and domain with the widgets on the home screen
 * and the devices in deviceList. Any exception other than cancellation is logged and not rethrown,
 * so a cache delete done
 * before the failure stays applied.
 */
suspend fun AppWidgetDeviceService.updateWidgetDevice(
    uid: String?,
    context: Context,
    domain: String,
    deviceList: List<DeviceModel>
) {
    try {
        // A null or empty uid returns before any cache access, so nothing is read or deleted.
        if (uid.isNullOrEmpty()) {
            return
        }
        delay(100)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val updateList = ArrayList<AppWidgetInfoEntity>()
        val deleteListWidget = ArrayList<AppWidgetInfoEntity>()
        val deleteList = ArrayList<Int>()
        val widgetIdList = getAppWidgetIds(context, -1)
        // Merges the id arrays of every widget type into one list, used below to test whether a
        // cached row still points at a placed widget.
        val list = widgetIdList.map { it.second.toList() }.flatten()
        // 从数据库查询当前userId小组件信息列表
        val queryWidgetInfoList = AppWidgetCacheHelper.queryWidgetInfo(uid, domain)
        val mutableListInfo = queryWidgetInfoList.toMutableList()
        // A row is stale if its id or type is -1, its widget is no longer placed, or its did
        // matches no device. For example, with placed ids 5 and 7 and a row for id 9, that row is
        // dropped.
        val deleteWidgetList = mutableListInfo.filter { info ->
            info.appWidgetId == -1 || info.appWidgetType == -1 ||
                    !list.contains(info.appWidgetId) ||
                    (!deviceList.any { deviceModel -> deviceModel.did == info.did })
        }
        deleteListWidget.addAll(deleteWidgetList)
        mutableListInfo.removeAll(deleteWidgetList)
        // These are the rows' own ids, not appWidgetIds, because deleteAppWidgetId is passed
        // entity.id here and at 83.
        val map = deleteWidgetList.map { info -> info.id }
        if (map.isNotEmpty()) {
            LogUtil.i("AppWidgetDevice", "removeCache deleteAppWidgetId: ${map.joinToString()}")
            AppWidgetCacheHelper.deleteAppWidgetId(map)
        }
        val infoList = ArrayList<AppWidgetInfoEntity>()
        infoList.addAll(mutableListInfo)

        LogUtil.d(
            "AppWidgetDevice",
            "queryWidgetInfoList: ----------- $uid  ${list.joinToString()} $domain  ${infoList.size}"
        )
        widgetIdList.forEach {
            val appWidgetType = it.first
            val appWidgetIds = it.second
            appWidgetIds.toList().forEach { appWidgetId ->
                val entity = infoList.firstOrNull { entity -> entity.appWidgetId == appWidgetId }
                if (entity == null) {
                    // With zero devices this also takes the else branch, so the widget gets empty
                    // data.
                    if (deviceList.size == 1) {
                        val deviceModel = deviceList[0]
                        LogUtil.i("AppWidgetDevice", "bind appwidget default: $appWidgetId  $appWidgetType")
                        realBindDeviceAppwidgetTask(appWidgetId, appWidgetType, deviceModel, appWidgetManager!!, context)
                    } else {
                        LogUtil.d("AppWidgetDevice", "queryWidgetInfoList: entity == null $appWidgetId  $appWidgetType")
                        updateWidget(context, 1, uid, appWidgetId, "", emptyMap(), appWidgetType)
                    }
                } else {
                    val deviceModel = deviceList.firstOrNull { model -> model.did == entity.did }
                    if (deviceModel == null) {
                        LogUtil.d(
                            "AppWidgetDevice",
                            "deleteAppWidgetId: entity == null $appWidgetId  ${entity.id}  ${entity.did}"
                        )
                        deleteList.add(entity.id)
                        updateWidget(context, 1, uid, appWidgetId, "", emptyMap(), appWidgetType)
                    } else {
                        // updateList is filled across all iterations and written back in a single
                        // call at 92.
                        realUpdateWidgetDevice(deviceModel, entity, updateList, context)
                    }
                }
            }
        }
        AppWidgetCacheHelper.deleteAppWidgetId(deleteList)
        AppWidgetCacheHelper.updateAppWidgetInfo(updateList)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops, for example when cancelled during
        // the delay at 32; other exceptions end here.
        if (e is CancellationException) throw e
        e.printStackTrace()
        LogUtil.e("updateWidget:  deviceList    ${Log.getStackTraceString(e)}")
    }
}
