package com.mivaro.module.widget.service.utils

import android.appwidget.AppWidgetProvider
import com.mivaro.module.widget.provider.small.DeviceAppWidgetProviderSmall

/** The widget kinds: the type code cached with each widget, and the provider that hosts it. */
enum class AppWidgetEnum(val code: Int, val provider: Class<out AppWidgetProvider>) {
    WIDGET_SMALL_SINGLE(1, DeviceAppWidgetProviderSmall::class.java)
}
