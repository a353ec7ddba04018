/*
 * Builds the PendingIntents a widget's views fire when tapped. Each public builder picks an action
 * and a request-code base and delegates to build. build packs the widget id, device id, model,
 * name, status and a click type into an explicit broadcast to DeviceAppWidgetProviderSmall. The
 * video and fast-command builders reuse the open-app action and differ from the plain open-app
 * builder only by request code and click type.
 */
package com.mivaro.module.widget.service.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.mivaro.module.widget.constant.AppWidgetConstantsKt
import com.mivaro.module.widget.provider.small.DeviceAppWidgetProviderSmall

/**
 * The widgets' click targets: each is a broadcast to the widget provider, which hands it to the
 * app (IAppWidgetClickHandleService). Request codes are the action's code plus the widget id, so
 * each widget keeps its own intents.
 */
object AppWidgetClickHelper {
    fun buildCleanPendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_CLEAN, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_CLEAN, id, did, model, name, status)

    fun buildChargingPendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_CHARGING, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_CHARGING, id, did, model, name, status)

    fun buildMainActivityPendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_OPEN_APP, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_OPEN_APP, id, did, model, name, status)

    fun buildChangeDevicePendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_CHANGE_DEVICE, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_CHANGE_DEVICE, id, did, model, name, status)

    /**
     * This shares its action with buildMainActivityPendingIntent. Only the different request code
     * keeps the two PendingIntents apart; with the same code, FLAG_UPDATE_CURRENT would let one
     * overwrite the other's click type.
     */
    fun buildMainActivityClickVideoPendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_OPEN_APP, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_CLICK_VIDEO, id, did, model, name, status,
            AppWidgetConstantsKt.KEY_CLICK_TYPE_VIDEO)

    fun buildMainActivityClickFastCommandPendingIntent(ctx: Context, id: Int, did: String, model: String, name: String, status: Int) =
        build(ctx, AppWidgetConstantsKt.ACTION_APPWIDGET_OPEN_APP, AppWidgetConstantsKt.CODE_SERVICE_APPWIDGET_CLICK_FASDT_COMMAND, id, did, model, name, status,
            AppWidgetConstantsKt.KEY_CLICK_TYPE_FASTCMD)

    /**
     * clickType defaults to 0 for the builders that don't pass one.
     */
    private fun build(
        ctx: Context, action: String, code: Int, id: Int, did: String, model: String, name: String, status: Int,
        clickType: Int = 0
    ): PendingIntent {
        // The explicit component means the broadcast reaches only this provider class, whatever
        // the action.
        val intent = Intent(ctx, DeviceAppWidgetProviderSmall::class.java).setAction(action)
            .putExtra(AppWidgetConstantsKt.KEY_APPWIDGET_ID, id)
            .putExtra(AppWidgetConstantsKt.KEY_APPWIDGET_DID, did)
            .putExtra(AppWidgetConstantsKt.KEY_APPWIDGET_MODEL, model)
            .putExtra(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_NAME, name)
            .putExtra(AppWidgetConstantsKt.STATUS_APPWIDGET_DEVICE_STATUS, status)
            .putExtra(AppWidgetConstantsKt.KEY_APPWIDGET_CLICK, clickType)
        // FLAG_IMMUTABLE stops the host from changing the intent. FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing PendingIntent with the same request code and action. For
        // example, widget 12 with code base C uses request code C + 12.
        return PendingIntent.getBroadcast(
            ctx, code + id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
