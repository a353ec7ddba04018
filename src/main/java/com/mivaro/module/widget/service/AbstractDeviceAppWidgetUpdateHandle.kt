/*
 * Defines one kind of device widget for AppWidgetDeviceService. It reports its AppWidgetEnum code,
 * builds the RemoteViews for a device, and fills them from a cached row and an optional device
 * image. It also decides whether a status or row change needs a redraw; AppWidgetDeviceService
 * counts a null answer as no redraw. applyDeviceSettings fills the shared name and status lines.
 */
package com.mivaro.module.widget.service

import android.content.Context
import android.graphics.Bitmap
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.widget.RemoteViews
import com.mivaro.smartlife.widget.R

/** Builds the views of one widget kind and tells when a device change needs a redraw. */
abstract class AbstractDeviceAppWidgetUpdateHandle {
    /** The AppWidgetEnum code of the widget kind this handles. */
    abstract fun appWidgetEnumCode(): Int

    /**
     * A null result makes AppWidgetDeviceService.updateAppWidget return without drawing.
     */
    abstract suspend fun buildUpdateRemoteView(
        context: Context,
        appWidgetId: Int,
        deviceId: String,
        deviceModel: String,
        deviceName: String,
        deviceStatus: Int,
        showMonitor: Boolean,
        showFastCommand: Boolean,
        supportVideo: Boolean
    ): RemoteViews?

    abstract suspend fun checkNeedUpdateAppWidget(oldStatus: Map<String, Any>, newStatus: Map<String, Any>): Boolean?

    abstract suspend fun checkNeedUpdateAppWidget(oldEntity: AppWidgetInfoEntity, newEntity: AppWidgetInfoEntity): Boolean?

    abstract suspend fun settingRemoteView(
        context: Context,
        views: RemoteViews,
        appWidgetInfoEntity: AppWidgetInfoEntity,
        deviceImageBitmap: Bitmap?,
        showMonitor: Boolean,
        showFastCommand: Boolean
    )

    /** The device's name, and its work status (or offline) with its battery. */
    protected fun applyDeviceSettings(
        context: Context,
        views: RemoteViews,
        appWidgetType: Int,
        deviceName: String,
        workStatus: Int,
        showMonitor: Boolean,
        showFastCommand: Boolean,
        batteryPercent: Int,
        entity: AppWidgetInfoEntity
    ) {
        views.setTextViewText(R.id.tv_device_name, deviceName)
        // Offline wins over the work status, so an offline device shows the offline text whatever
        // workStatus holds.
        val status = if (!entity.deviceOnline) {
            context.getString(R.string.appwidget_device_offline)
        } else {
            // The work status indexes the appwidget_device_status array; a code outside it, for
            // example 12 in a five-entry array, shows as the number 12.
            context.resources.getStringArray(R.array.appwidget_device_status)
                .getOrElse(workStatus) { workStatus.toString() }
        }
        views.setTextViewText(
            R.id.tv_device_status,
            context.getString(R.string.appwidget_device_status_battery, status, batteryPercent)
        )
    }
}
