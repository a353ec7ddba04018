package com.ixvonia.sdk.tracker

/**
 * Whether the host app has a started Activity; AwsLifecycleManager keeps it.
 */
object BaseApplication {
    @JvmStatic
    @Volatile
    var isForeground: Boolean = false
}
