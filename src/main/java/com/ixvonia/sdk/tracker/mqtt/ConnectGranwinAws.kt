/*
 * Suspends while collecting ConnectGranwinAwsEvent.events into connectGranwinAwsCollector.
 */
package com.ixvonia.sdk.tracker.mqtt

/**
 * 收集连接事件
 */
internal suspend fun getConnectGranwinAws() {
    ConnectGranwinAwsEvent.events.collect(connectGranwinAwsCollector)
}
