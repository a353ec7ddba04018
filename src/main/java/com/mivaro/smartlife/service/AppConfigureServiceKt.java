/*
 * Supplies IAppConfigureService to TheRouter through a @ServiceProvider factory that creates a new
 * AppConfigureService on every call.
 */
package com.mivaro.smartlife.service;

import com.mivaro.module.service.IAppConfigureService;
import com.therouter.inject.ServiceProvider;

import org.jetbrains.annotations.NotNull;

public final class AppConfigureServiceKt {
    @ServiceProvider
    @NotNull
    public static final IAppConfigureService appConfigureServiceProvider (){
        return new AppConfigureService();
    }
}
