/*
 * Builds the app's own launch intent and forwards the widget click's extras and action into it.
 */
package com.mivaro.smartlife.service

import android.content.Context
import android.content.Intent
import com.mivaro.module.service.app.IAppWidgetClickHandleService
import com.mivaro.module.widget.constant.AppWidgetConstantsKt

/** A widget click opens the app with the click's action and device. */
class AppWidgetClickHandleService : IAppWidgetClickHandleService {
    override fun handleAppWidgetClickEvent(context: Context, intent: Intent) {
        // With no launcher entry there is nothing to open, so the click is dropped.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK lets a non-Activity context start it; the action goes in an extra because the
        // launch intent keeps its own action.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(intent)
            .putExtra(AppWidgetConstantsKt.KEY_APPWIDGET_ACTION, intent.action)
        context.startActivity(launch)
    }
}
