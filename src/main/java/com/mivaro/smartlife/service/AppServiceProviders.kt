package com.mivaro.smartlife.service

import android.content.Context
import com.mivaro.module.service.IAppConfigureService
import com.mivaro.module.service.app.IAppWidgetClickHandleService
import com.mivaro.module.service.app.ILogoutClearService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

/**
 * The @ServiceProvider methods of this package, handed to TheRouter at run time
 * (TheRouter.getRouterInject().addInterceptor): the build has no TheRouter Gradle plugin to index them.
 */
class AppServiceProviders : Interceptor {
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? = when (clazz) {
        IAppConfigureService::class.java -> clazz!!.cast(AppConfigureServiceKt.appConfigureServiceProvider())
        IAppWidgetClickHandleService::class.java ->
            clazz!!.cast(AppWidgetClickHandleServiceKt.appWidgetClickHandleServiceProvider())
        ILogoutClearService::class.java -> clazz!!.cast(LogoutClearServiceKt.logoutClearServiceProvider())
        else -> null
    }

    override fun initFlowTask(context: Context, digraph: Digraph) {}
}
