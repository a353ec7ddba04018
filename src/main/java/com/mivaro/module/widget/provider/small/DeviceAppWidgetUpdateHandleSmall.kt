/*
 * Builds the RemoteViews for the small single-device widget and decides when it needs to be
 * redrawn. buildUpdateRemoteView chooses a single-row or multi-row layout from the monitor and
 * fast-command flags. It then binds click PendingIntents from AppWidgetClickHelper to each button
 * and sets which optional slots are shown. settingRemoteView fills device content by passing
 * entity fields to the inherited applyDeviceSettings. Two checkNeedUpdateAppWidget overloads
 * compare the same eleven device properties, one from status maps and one from
 * AppWidgetInfoEntity, and report a change if any of them differs.
 */
package com.mivaro.module.widget.provider.small

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.mivaro.module.widget.service.AbstractDeviceAppWidgetUpdateHandle
import com.mivaro.module.widget.service.utils.AppWidgetClickHelper
import com.mivaro.module.widget.service.utils.AppWidgetEnum
import com.mivaro.smartlife.widget.R

class DeviceAppWidgetUpdateHandleSmall : AbstractDeviceAppWidgetUpdateHandle() {
    /**
     * Identifies this handler's widget kind, and settingRemoteView passes the same value into
     * applyDeviceSettings.
     */
    override fun appWidgetEnumCode(): Int {
        return AppWidgetEnum.WIDGET_SMALL_SINGLE.code
    }

    override suspend fun buildUpdateRemoteView(
        context: Context,
        appWidgetId: Int,
        deviceId: String,
        deviceModel: String,
        deviceName: String,
        deviceStatus: Int,
        showMonitor: Boolean,
        showFastCommand: Boolean,
        supportVideo: Boolean
    ): RemoteViews? {
        val cleanPendingIntent = AppWidgetClickHelper.buildCleanPendingIntent(
            context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
        )
        val chargingPendingIntent = AppWidgetClickHelper.buildChargingPendingIntent(
            context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
        )
        val mainActivityIntent = AppWidgetClickHelper.buildMainActivityPendingIntent(
            context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
        )
        val changeDeviceIntent = AppWidgetClickHelper.buildChangeDevicePendingIntent(
            context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
        )

        // The multi-row layout is used when either flag is true. For example, showMonitor=false
        // with showFastCommand=true still selects widget_device_small_multi_row, and only
        // false/false gives the single-row layout.
        val views = RemoteViews(
            context.packageName, if (showFastCommand || showMonitor) {
                R.layout.widget_device_small_multi_row
            } else {
                R.layout.widget_device_small_single_row
            }
        )

        views.setOnClickPendingIntent(R.id.iv_device_clean, cleanPendingIntent)
        views.setOnClickPendingIntent(R.id.iv_device_charging, chargingPendingIntent)
        views.setOnClickPendingIntent(R.id.iv_device, mainActivityIntent)
        views.setOnClickPendingIntent(R.id.iv_change_device, changeDeviceIntent)

        // The video click is bound only when the monitor slot is shown and the device supports
        // video. Otherwise the monitor button gets a broadcast built from an empty Intent with
        // request code 0, so it is not linked to the video action.
        if (showMonitor && supportVideo) {
            val monitorPendingIntent = AppWidgetClickHelper.buildMainActivityClickVideoPendingIntent(
                context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
            )
            views.setOnClickPendingIntent(R.id.iv_device_monitor, monitorPendingIntent)
        } else {
            views.setOnClickPendingIntent(
                R.id.iv_device_monitor, PendingIntent.getBroadcast(
                    context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        // There is no else branch, so when showFastCommand is false the fast-command button
        // receives no click binding in this method.
        if (showFastCommand) {
            // 如果支持快捷指令，则需要处理点击跳转
            val fastCommandIntent = AppWidgetClickHelper.buildMainActivityClickFastCommandPendingIntent(
                context, appWidgetId, deviceId, deviceModel, deviceName, deviceStatus
            )
            views.setOnClickPendingIntent(R.id.iv_device_fast_command, fastCommandIntent)
        }

        // 初始化按钮显示状态
        views.setViewVisibility(R.id.fl_device_monitor, View.GONE)
        views.setViewVisibility(R.id.fl_device_fast_command, View.GONE)

        // Visibility by flags: with both flags set, monitor and fast command are visible and
        // fl_device_empty is gone. With monitor only, fast command is INVISIBLE and empty is gone.
        // With fast command only, monitor is gone and empty is visible. With neither flag, both
        // slots stay GONE from the defaults above and fl_device_empty is left as the layout
        // defines it.
        if (showMonitor && showFastCommand) {
            // 同时显示监控和快捷指令
            views.setViewVisibility(R.id.fl_device_monitor, View.VISIBLE)
            views.setViewVisibility(R.id.fl_device_fast_command, View.VISIBLE)
            views.setViewVisibility(R.id.fl_device_empty, View.GONE)

        } else if (showMonitor) {
            // 只显示监控
            views.setViewVisibility(R.id.fl_device_monitor, View.VISIBLE)
            // INVISIBLE, unlike GONE, keeps the fast-command slot's space, so the monitor slot
            // stays in its place on the row.
            views.setViewVisibility(R.id.fl_device_fast_command, View.INVISIBLE)
            views.setViewVisibility(R.id.fl_device_empty, View.GONE)
        } else if (showFastCommand) {
            // 只显示快捷指令
            views.setViewVisibility(R.id.fl_device_monitor, View.GONE)
            views.setViewVisibility(R.id.fl_device_fast_command, View.VISIBLE)
            views.setViewVisibility(R.id.fl_device_empty, View.VISIBLE)
        }
        return views
    }


    /**
     * Returns true as soon as one of the eleven keys differs, using equals through !=. A key
     * missing from a map reads as null, so a key absent from both maps counts as equal, and a key
     * present in only one counts as a change. The result is never null, even though the return
     * type allows it.
     */
    override suspend fun checkNeedUpdateAppWidget(
        oldStatus: Map<String, Any>, newStatus: Map<String, Any>
    ): Boolean? {
        return oldStatus["status_device_name"] != newStatus["status_device_name"] ||
                oldStatus["status_device_status"] != newStatus["status_device_status"] ||
                oldStatus["status_device_online"] != newStatus["status_device_online"] ||
                oldStatus["status_device_power"] != newStatus["status_device_power"] ||
                oldStatus["status_device_share"] != newStatus["status_device_share"] ||
                oldStatus["status_device_clean_area"] != newStatus["status_device_clean_area"] ||
                oldStatus["status_device_clean_time"] != newStatus["status_device_clean_time"] ||
                oldStatus["status_supportVideo_permission"] != newStatus["status_supportVideo_permission"] ||
                oldStatus["status_supportVideo"] != newStatus["status_supportVideo"] ||
                oldStatus["status_appwidget_support_fast_command"] != newStatus["status_appwidget_support_fast_command"] ||
                oldStatus["status_appwidget_support_fast_command_list"] != newStatus["status_appwidget_support_fast_command_list"]
    }

    /**
     * Only the name, status and battery fields are read here. They are forwarded together with
     * this handler's widget code, the display flags and the whole entity to applyDeviceSettings.
     */
    override suspend fun settingRemoteView(
        context: Context,
        views: RemoteViews,
        appWidgetInfoEntity: AppWidgetInfoEntity,
        deviceImageBitmap: Bitmap?,
        showMonitor: Boolean,
        showFastCommand: Boolean
    ) {
        val deviceName = appWidgetInfoEntity.deviceName
        val workStatusStr = appWidgetInfoEntity.deviceStatus
        val batteryPercentStr = appWidgetInfoEntity.deviceBattery
        applyDeviceSettings(
            context,
            views,
            appWidgetEnumCode(),
            deviceName, workStatusStr, showMonitor, showFastCommand,
            batteryPercentStr,appWidgetInfoEntity
        )

    }
    /**
     * Compares the same eleven properties as the map overload, but as entity fields, and returns
     * true on the first difference.
     */
    override suspend fun checkNeedUpdateAppWidget(
        oldEntity: AppWidgetInfoEntity, newEntity: AppWidgetInfoEntity
    ): Boolean? {
        return oldEntity.deviceName != newEntity.deviceName  ||
                oldEntity.deviceStatus != newEntity.deviceStatus  ||
                oldEntity.deviceOnline != newEntity.deviceOnline  ||
                oldEntity.deviceBattery != newEntity.deviceBattery  ||
                oldEntity.deviceShare != newEntity.deviceShare  ||
                oldEntity.cleanArea != newEntity.cleanArea  ||
                oldEntity.cleanTime != newEntity.cleanTime  ||
                oldEntity.videoPermission != newEntity.videoPermission  ||
                oldEntity.supportVideo != newEntity.supportVideo  ||
                oldEntity.supportFastCommand != newEntity.supportFastCommand  ||
                oldEntity.fastCommandListStr != newEntity.fastCommandListStr
    }

}
