/*
 * Forwards the app's behavior-analytics hooks to the Umeng push SDK. Of the six lifecycle
 * callbacks, only page start does any work: it reports an app start to PushAgent for that
 * activity.
 */
package com.mivaro.smartlife.service.push.umeng

import android.app.Activity
import com.mivaro.smartlife.common.IBehaviorAnalyzeHandler
import com.umeng.message.PushAgent

class UmengBehaviorAnalyzeHandler : IBehaviorAnalyzeHandler {
    companion object {
        /**
         * One shared handler, built on first access under a synchronized lazy so concurrent first
         * callers get the same object.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UmengBehaviorAnalyzeHandler() }
    }

    override fun onAppStart(activity: Activity, args: Map<String, Any?>) {
    }

    override fun onAppEnd(activity: Activity, args: Map<String, Any?>) {
    }

    override fun onPageStart(activity: Activity, args: Map<String, Any?>) {
        PushAgent.getInstance(activity).onAppStart()
    }

    override fun onPageEnd(activity: Activity, args: Map<String, Any?>) {
    }

    override fun onMethodStart(activity: Activity, args: Map<String, Any?>) {
    }

    override fun onMethodEnd(activity: Activity, args: Map<String, Any?>) {
    }
}
