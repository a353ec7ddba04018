package com.ixvonia.sdk.tracker.util

import android.app.Application
import android.content.Context

/**
 * Holds the application that UTracker.init hands in, for code that has no context of its own.
 */
object Utils {
    private var app: Application? = null

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun getContext(): Context = app ?: throw IllegalStateException("Utils.init was not called")
}
