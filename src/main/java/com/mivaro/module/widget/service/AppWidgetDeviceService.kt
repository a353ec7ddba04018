package com.mivaro.module.widget.service

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.dreame.module.data.network.service.ServiceCreator
import android.dreame.module.util.LogUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.mivaro.module.data.db.AppWidgetInfoEntity
import android.mivaro.module.data.entry.DeviceModel
import android.mivaro.module.manager.AccountManager
import android.widget.RemoteViews
import com.google.gson.Gson
import com.mivaro.module.service.IAppConfigureService
import com.mivaro.module.widget.AppWidgetCacheHelper
import com.mivaro.module.widget.provider.small.DeviceAppWidgetUpdateHandleSmall
import com.mivaro.module.widget.service.utils.AppWidgetBundleHelper
import com.mivaro.module.widget.service.utils.AppWidgetClickHelper
import com.mivaro.module.widget.service.utils.AppWidgetEnum
import com.mivaro.smartlife.widget.R
import com.therouter.TheRouter
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * The device widgets: binds devices to widgets, redraws them and keeps their cached rows; the
 * tasks (bind, status update, reconcile, unlink) are its extensions.
 */
object AppWidgetDeviceService {
    private const val TAG = "AppWidgetDevice"
    private val handlers: List<AbstractDeviceAppWidgetUpdateHandle> = listOf(DeviceAppWidgetUpdateHandleSmall())

    private fun handler(appWidgetType: Int) =
        handlers.firstOrNull { it.appWidgetEnumCode() == appWidgetType } ?: handlers[0]

    /** The app server's domain, which the cached rows are kept under. */
    fun serviceDomain(): String = TheRouter.get(IAppConfigureService::class.java)?.serviceDoamin() ?: ""

    /** Each widget type (all with -1) with the ids of its widgets on the home screen. */
    fun getAppWidgetIds(context: Context, appWidgetType: Int): List<Pair<Int, IntArray>> {
        val manager = AppWidgetManager.getInstance(context)
        return AppWidgetEnum.values().filter { appWidgetType == -1 || it.code == appWidgetType }
            .map { it.code to manager.getAppWidgetIds(ComponentName(context, it.provider)) }
    }

    /** Reconciles the widgets with the signed-in account's devices, as the app's server lists them. */
    suspend fun refreshWidgets(context: Context) {
        val uid = AccountManager.getInstance().account.uid
        if (uid.isNullOrEmpty()) return
        val domain = serviceDomain()
        val devices = try {
            withContext(Dispatchers.IO) { queryDeviceList(domain, uid) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LogUtil.e(TAG, "device list: $e")
            return
        }
        updateWidgetDevice(uid, context, domain, devices)
    }

    private class DeviceListReply(val code: Int = -1, val data: List<DeviceModel>? = null)

    private fun queryDeviceList(domain: String, uid: String): List<DeviceModel> {
        val url = domain.toHttpUrl().newBuilder().addPathSegments("device/list")
            .addQueryParameter("uid", uid).build()
        ServiceCreator.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val reply = Gson().fromJson(response.body!!.string(), DeviceListReply::class.java)
            if (reply.code != 0) throw IOException("code ${reply.code}")
            return reply.data ?: emptyList()
        }
    }

    /** The device image, or null when there is none or it can't be fetched. */
    suspend fun loadBitmap(url: String, appWidgetType: Int): Bitmap? {
        if (url.isEmpty()) return null
        return withContext(Dispatchers.IO) {
            try {
                ServiceCreator.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use {
                    if (it.isSuccessful) BitmapFactory.decodeStream(it.body!!.byteStream()) else null
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "image of type $appWidgetType: $e")
                null
            }
        }
    }

    /** Draws the widget from its cached row. */
    suspend fun updateAppWidget(context: Context, appWidgetId: Int, entity: AppWidgetInfoEntity, bitmap: Bitmap?) {
        val handle = handler(entity.appWidgetType)
        val showMonitor = entity.supportVideo && entity.videoPermission
        val views = handle.buildUpdateRemoteView(
            context, appWidgetId, entity.did, entity.model, entity.deviceName, entity.deviceStatus,
            showMonitor, entity.supportFastCommand, entity.supportVideo
        ) ?: return
        handle.settingRemoteView(context, views, entity, bitmap, showMonitor, entity.supportFastCommand)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * Redraws a widget: with an empty did it shows that no device is bound; otherwise its cached row
     * with params applied.
     */
    suspend fun updateWidget(
        context: Context, mode: Int, uid: String, appWidgetId: Int, did: String,
        params: Map<String, Any>, appWidgetType: Int
    ) {
        if (did.isEmpty()) {
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_default_small)
            views.setTextViewText(R.id.tv_desc, context.getString(R.string.appwidget_no_device))
            views.setOnClickPendingIntent(
                R.id.tv_desc, AppWidgetClickHelper.buildMainActivityPendingIntent(context, appWidgetId, "", "", "", 0)
            )
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
            return
        }
        val entity = AppWidgetCacheHelper.queryWidgetInfo(uid, appWidgetId, serviceDomain()) ?: return
        updateWidget(context, mode, appWidgetId, did, AppWidgetBundleHelper.createNewEntity(entity, params))
    }

    /** Redraws a widget from this entity, with the device image. */
    suspend fun updateWidget(context: Context, mode: Int, appWidgetId: Int, did: String, entity: AppWidgetInfoEntity) {
        LogUtil.d(TAG, "updateWidget mode $mode: $appWidgetId $did")
        updateAppWidget(context, appWidgetId, entity, loadBitmap(entity.deviceImagUrl, entity.appWidgetType))
    }

    /** Takes the device's current fields into the row; a changed row is redrawn and kept in updateList. */
    suspend fun realUpdateWidgetDevice(
        deviceModel: DeviceModel, entity: AppWidgetInfoEntity,
        updateList: MutableList<AppWidgetInfoEntity>, context: Context
    ) {
        val newEntity = AppWidgetBundleHelper.updateEntity(entity, deviceModel)
        if (checkDeviceStatusUpdateAppWidget(entity, newEntity)) {
            updateList.add(newEntity)
            updateWidget(context, 0, entity.appWidgetId, entity.did, newEntity)
        }
    }

    suspend fun checkDeviceStatusUpdateAppWidget(old: AppWidgetInfoEntity, new: AppWidgetInfoEntity): Boolean =
        handler(old.appWidgetType).checkNeedUpdateAppWidget(old, new) == true
}
