package com.mivaro.smartlife.service

import android.dreame.module.LocalApplication
import android.mivaro.module.manager.AccountManager
import com.mivaro.module.service.app.ILogoutClearService
import com.mivaro.module.widget.service.AppWidgetDeviceService
import com.mivaro.module.widget.service.updateWidgetDevice

/** What signing out clears: the account's widgets and cached rows, its push alias, the account. */
class LogoutClearService : ILogoutClearService {
    private val uid get() = AccountManager.getInstance().account.uid

    override fun logoutSDK() {
        AccountManager.getInstance().account = AccountManager.Account()
    }

    override fun deletePushAlias() {
        uid?.takeIf { it.isNotEmpty() }?.let { LocalApplication.getInstance().pushHandler.deletePushAlias(it) }
    }

    /** The account's widgets are reconciled with no devices: rows removed, widgets blanked. */
    override suspend fun prepareLogout(): Unit? =
        AppWidgetDeviceService.updateWidgetDevice(
            uid, LocalApplication.getInstance(), AppWidgetDeviceService.serviceDomain(), emptyList()
        )
}
