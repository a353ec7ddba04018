/*
 * Builds and refreshes the cached widget row (AppWidgetInfoEntity) for a device, and turns that
 * row into the Bundle of widget options. convertMap2Entity builds a fresh row from a DeviceModel,
 * and updateEntity reuses it, so its defaults apply there too. createNewEntity overlays live
 * status values from a params map onto an existing row. convertEntitytoBundle copies only the
 * identity fields out of the row. The object holds no state; its only outside inputs are the
 * service domain, the current account and the clock.
 */
package com.mivaro.module.widget.service.utils

import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.mivaro.module.data.entry.DeviceModel
import android.mivaro.module.manager.AccountManager
import android.net.Uri
import android.os.Bundle
import com.mivaro.module.widget.constant.AppWidgetConstantsKt
import com.mivaro.module.widget.service.AppWidgetDeviceService

/** Converts between a device, the cached widget row, the widget's options and status updates. */
object AppWidgetBundleHelper {
    /**
     * Every device-derived field comes straight from device, and uid falls back to an empty string
     * when the account has none. videoTask starts false, status starts 0 and remark starts empty,
     * so updateEntity must copy back any of these it wants to keep.
     */
    fun convertMap2Entity(appWidgetId: Int, appWidgetType: Int, device: DeviceModel): AppWidgetInfoEntity {
        // The domain is read once so that domain and host come from the same value. A domain with
        // no parseable host, such as a bare path, stores host as an empty string.
        val domain = AppWidgetDeviceService.serviceDomain()
        // A single timestamp makes createTime equal updateTime on a new row.
        val now = System.currentTimeMillis()
        return AppWidgetInfoEntity(
            appWidgetId = appWidgetId,
            appWidgetType = appWidgetType,
            uid = AccountManager.getInstance().account.uid ?: "",
            did = device.did,
            domain = domain,
            host = Uri.parse(domain).host ?: "",
            deviceName = device.name,
            deviceShare = device.share,
            deviceOnline = device.online,
            deviceImagUrl = device.imageUrl,
            deviceBattery = device.battery,
            deviceStatus = device.status,
            supportVideo = device.supportVideo,
            videoTask = false,
            videoPermission = device.videoPermission,
            supportFastCommand = device.supportFastCommand,
            fastCommandListStr = device.fastCommandList,
            cleanArea = device.cleanArea,
            cleanTime = device.cleanTime,
            category = device.category,
            model = device.model,
            status = 0,
            createTime = now,
            updateTime = now,
            remark = ""
        )
    }

    /**
     * Carries who and what the widget shows (account, device, model, server, type, id, image,
     * category) but no live status. Readers must use the same KEY_APPWIDGET_* keys.
     */
    fun convertEntitytoBundle(entity: AppWidgetInfoEntity): Bundle = Bundle().apply {
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_UID, entity.uid)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_DID, entity.did)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_MODEL, entity.model)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_DOMAIN, entity.domain)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_HOST, entity.host)
        putInt(AppWidgetConstantsKt.KEY_APPWIDGET_TYPE, entity.appWidgetType)
        putInt(AppWidgetConstantsKt.KEY_APPWIDGET_ID, entity.appWidgetId)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_IMGURL, entity.deviceImagUrl)
        putString(AppWidgetConstantsKt.KEY_APPWIDGET_CATEGORY, entity.category)
    }

    /** The entity with the status fields that params carries (keys STATUS_APPWIDGET_*). */
    fun createNewEntity(entity: AppWidgetInfoEntity, params: Map<String, Any>): AppWidgetInfoEntity {
        // Accepts any Number, so Long 85 or Double 85.9 both give 85 because toInt truncates. A
        // value of another type, such as the String "85", or a missing key keeps old.
        fun int(key: String, old: Int) = (params[key] as? Number)?.toInt() ?: old
        // Only a real Boolean counts; the String "true" keeps old.
        fun bool(key: String, old: Boolean) = params[key] as? Boolean ?: old
        // Keys absent from params leave their fields as they were, but updateTime is refreshed
        // even when params is empty. id, uid, did and the other identity fields are never touched
        // here.
        return entity.copy(
            deviceName = params[AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_NAME] as? String ?: entity.deviceName,
            deviceStatus = int(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_STATUS, entity.deviceStatus),
            deviceOnline = bool(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_ONLINE, entity.deviceOnline),
            deviceBattery = int(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_POWER, entity.deviceBattery),
            deviceShare = int(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_SHARE, entity.deviceShare),
            cleanArea = (params[AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_CLEAN_AREA] as? Number)?.toFloat()
                ?: entity.cleanArea,
            cleanTime = int(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_CLEAN_TIME, entity.cleanTime),
            videoPermission = bool(AppWidgetConstantsKt.STATUS_APPWIDGET_SUPPORT_VIDEO_PERMISSION, entity.videoPermission),
            supportVideo = bool(AppWidgetConstantsKt.STATUS_APPWIDGET_SUPPORT_VIDEO, entity.supportVideo),
            supportFastCommand = bool(AppWidgetConstantsKt.STATUS_APPWIDGET_SUPPORT_FAST_COMMAND, entity.supportFastCommand),
            fastCommandListStr = params[AppWidgetConstantsKt.STATUS_APPWIDGET_FAST_COMMAND_LIST] as? String
                ?: entity.fastCommandListStr,
            updateTime = System.currentTimeMillis()
        )
    }

    /** The entity with the fields the server's device list gives now. */
    fun updateEntity(entity: AppWidgetInfoEntity, device: DeviceModel): AppWidgetInfoEntity =
        convertMap2Entity(entity.appWidgetId, entity.appWidgetType, device)
            .copy(id = entity.id, createTime = entity.createTime, videoTask = entity.videoTask)
}
