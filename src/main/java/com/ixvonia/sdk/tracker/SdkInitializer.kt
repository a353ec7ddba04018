/*
 * Passes the application to AwsLifecycleManager first, then to NetworkReconnector.init.
 */
package com.ixvonia.sdk.tracker

import android.app.Application

object SdkInitializer {
    /**
     * 初始化入口
     */
    fun initialize(app: Application) {
        AwsLifecycleManager.attachApplication(app)
        NetworkReconnector.init(app)

    }
}
