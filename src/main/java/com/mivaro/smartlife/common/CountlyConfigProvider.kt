package com.mivaro.smartlife.common

import android.util.Log
import com.mivaro.sdk.countly.IConfigProvider

/** The app's Countly reports: page life events and view clicks, written to the log under "Countly". */
class CountlyConfigProvider : IConfigProvider {
    override fun reportLifeEvent(cls: String, event: String) {
        Log.i("Countly", "life $cls $event")
    }

    override fun reportEvent(page: String, view: String) {
        Log.i("Countly", "click $page $view")
    }
}
