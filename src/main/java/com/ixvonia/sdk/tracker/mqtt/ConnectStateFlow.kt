/*
 * Turns a shared flow of (value, code) pairs into an AwsConnectState flow, collecting upstream
 * anew for each downstream collector.
 */
package com.ixvonia.sdk.tracker.mqtt

import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 用于区分连接mqtt事件
 */
internal class ConnectStateFlow constructor(private val flow: MutableSharedFlow<Pair<Any?, Int>>) :
    Flow<AwsConnectState?> {

    private val code = 1

    override suspend fun collect(collector: FlowCollector<AwsConnectState?>) {
        // Every item is emitted: the state if code is 1 and the value is an AwsConnectState, else
        // null.
        flow.collect {
            (it.first as? AwsConnectState)
                .takeIf { first ->
                    it.second == code && first != null
                }.let { first ->
                    collector.emit(first)
                }
        }
    }
}
