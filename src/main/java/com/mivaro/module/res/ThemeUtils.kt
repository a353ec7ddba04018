package com.mivaro.module.res

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/** Day/night: the app's chosen mode (AppCompatDelegate), else the system's. */
object ThemeUtils {

    @JvmStatic
    fun isNightMode(context: Context): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
    }

    /** A context whose resources resolve in the current day or night mode. */
    @JvmStatic
    fun createConfigurationContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        val night = if (isNightMode(context)) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        config.uiMode = night or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        return context.createConfigurationContext(config)
    }
}
