/*
 * Counts started activities, never below zero. isForeground stays true while the count is above
 * zero, so with two activities started and one stopped, the app is still in the foreground.
 */
package com.ixvonia.sdk.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the host's activities so that BaseApplication.isForeground tells whether one is started.
 */
object AwsLifecycleManager : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var attached: Application? = null

    fun attachApplication(app: Application) {
        // Attaching the same app again is ignored, and a new app replaces the old one's
        // registration.
        if (attached === app) return
        attached?.unregisterActivityLifecycleCallbacks(this)
        attached = app
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        BaseApplication.isForeground = true
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
        BaseApplication.isForeground = started > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
