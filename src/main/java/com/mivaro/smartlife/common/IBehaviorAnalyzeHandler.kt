package com.mivaro.smartlife.common

import android.app.Activity

/** Told of the app's and its pages' starts and ends, for behaviour analysis. */
interface IBehaviorAnalyzeHandler {
    fun onAppStart(activity: Activity, args: Map<String, Any?>)

    fun onAppEnd(activity: Activity, args: Map<String, Any?>)

    fun onPageStart(activity: Activity, args: Map<String, Any?>)

    fun onPageEnd(activity: Activity, args: Map<String, Any?>)

    fun onMethodStart(activity: Activity, args: Map<String, Any?>)

    fun onMethodEnd(activity: Activity, args: Map<String, Any?>)
}
