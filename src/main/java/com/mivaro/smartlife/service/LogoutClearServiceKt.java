/*
 * Provides ILogoutClearService to TheRouter via @ServiceProvider, returning a new
 * LogoutClearService from every call of the factory.
 */
package com.mivaro.smartlife.service;

import com.mivaro.module.service.app.ILogoutClearService;
import com.therouter.inject.ServiceProvider;

import org.jetbrains.annotations.NotNull;

public final class LogoutClearServiceKt {
    @ServiceProvider
    @NotNull
    public static final ILogoutClearService logoutClearServiceProvider (){
        return new LogoutClearService();
    }
}
