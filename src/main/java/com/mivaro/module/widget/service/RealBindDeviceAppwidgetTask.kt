/*
 * Binds a widget to a device in three ordered steps. The widget id, type and device model become
 * an entity that is cached. That entity becomes a bundle stored as the widget's options. An image
 * is then loaded from the bundle's URL and drawn into the widget with the entity.
 */
package com.mivaro.module.widget.service

import android.appwidget.AppWidgetManager
import android.content.Context
import android.mivaro.module.data.entry.DeviceModel
import com.mivaro.module.widget.AppWidgetCacheHelper
import com.mivaro.module.widget.service.utils.AppWidgetBundleHelper

suspend fun AppWidgetDeviceService.realBindDeviceAppwidgetTask(
    appWidgetId: Int,
    appwidgetType: Int,
    deviceModel: DeviceModel,
    manager: AppWidgetManager, context: Context
) {
    // 第一步缓存
    val entity = AppWidgetBundleHelper.convertMap2Entity(appWidgetId, appwidgetType, deviceModel)
    AppWidgetCacheHelper.saveAppWidgetInfoAndClear(entity)
    // 第二步 设置 bundle
    val bundle = AppWidgetBundleHelper.convertEntitytoBundle(entity)
    manager.updateAppWidgetOptions(appWidgetId, bundle)
    // 第三步  请求bitmap 更新视图
    val bitmap = loadBitmap(bundle.getString("key_imagUrl") ?: "", appwidgetType)
    updateAppWidget(context, appWidgetId, entity, bitmap)
}
