/*
 * Acting as Application activity callbacks, it turns each resume into onPageStart and each pause
 * into onPageEnd, both with empty arguments; the handler's app and method hooks are never called
 * here.
 */
package com.mivaro.smartlife.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tells a behaviour-analysis handler of each page (Activity) start and end. */
class BehaviorAnalyzeLifecycle(private val handler: IBehaviorAnalyzeHandler) : Application.ActivityLifecycleCallbacks {
    /**
     * A page counts as started only while in the foreground, so returning to it starts it again.
     */
    override fun onActivityResumed(activity: Activity) {
        handler.onPageStart(activity, emptyMap())
    }

    override fun onActivityPaused(activity: Activity) {
        handler.onPageEnd(activity, emptyMap())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
