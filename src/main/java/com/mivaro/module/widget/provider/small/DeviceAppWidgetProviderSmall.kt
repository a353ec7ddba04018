/*
 * Receives the broadcasts of the small device widget. An update starts a main-thread coroutine
 * that reconciles the widgets with the server's device list. The four click actions go to
 * whichever IAppWidgetClickHandleService TheRouter provides, and any other intent takes the normal
 * AppWidgetProvider path, which calls onUpdate for update broadcasts.
 */
package com.mivaro.module.widget.provider.small

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.mivaro.module.service.app.IAppWidgetClickHandleService
import com.mivaro.module.widget.constant.AppWidgetConstantsKt
import com.mivaro.module.widget.service.AppWidgetDeviceService
import com.therouter.TheRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The small device widget: new widgets are bound from the server's device list; clicks go to the app. */
class DeviceAppWidgetProviderSmall : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Uses the application context, since the receiver's context is not meant to outlive
        // onUpdate; the launched coroutine is tied to no lifecycle.
        val app = context.applicationContext
        CoroutineScope(Dispatchers.Main).launch { AppWidgetDeviceService.refreshWidgets(app) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            AppWidgetConstantsKt.ACTION_APPWIDGET_CLEAN,
            AppWidgetConstantsKt.ACTION_APPWIDGET_CHARGING,
            AppWidgetConstantsKt.ACTION_APPWIDGET_OPEN_APP,
            AppWidgetConstantsKt.ACTION_APPWIDGET_CHANGE_DEVICE ->
                TheRouter.get(IAppWidgetClickHandleService::class.java)?.handleAppWidgetClickEvent(context, intent)
            else -> super.onReceive(context, intent)
        }
    }
}
