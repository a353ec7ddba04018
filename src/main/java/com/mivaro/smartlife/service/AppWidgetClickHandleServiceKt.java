/*
 * Registers with TheRouter a @ServiceProvider factory for IAppWidgetClickHandleService; each call
 * constructs a fresh AppWidgetClickHandleService rather than reusing one.
 */
package com.mivaro.smartlife.service;

import com.mivaro.module.service.app.IAppWidgetClickHandleService;
import com.therouter.inject.ServiceProvider;

import org.jetbrains.annotations.NotNull;

public final class AppWidgetClickHandleServiceKt {
    @ServiceProvider
    @NotNull
    public static final IAppWidgetClickHandleService appWidgetClickHandleServiceProvider (){
        return new AppWidgetClickHandleService();
    }
}
