/*
 * Suspends while collecting ConnectGranwinAwsEvent.events into connectDualCardAwsCollector.
 */
package com.ixvonia.sdk.tracker.mqtt

/**
 * 收集连接事件
 */
internal suspend fun getConnectDualCardAws() {
    ConnectGranwinAwsEvent.events.collect(connectDualCardAwsCollector)
}
