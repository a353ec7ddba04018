/*
 * Same filtering as ConnectStateFlow, but for MqttReceiveData values taken from a shared flow of
 * (value, code) pairs.
 */
package com.ixvonia.sdk.tracker.mqtt

import com.ixvonia.sdk.tracker.MqttReceiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 用于区分接口消息
 */
internal class ReceiveDataFlow constructor(private val flow: MutableSharedFlow<Pair<Any?, Int>>) :
    Flow<MqttReceiveData?> {

    private val code = 1

    override suspend fun collect(collector: FlowCollector<MqttReceiveData?>) {
        // Each pair yields one emission: the MqttReceiveData if code is 1 and the cast succeeds,
        // otherwise null.
        flow.collect {
            (it.first as? MqttReceiveData)
                .takeIf { first ->
                    it.second == code && first != null
                }.let { first ->
                    collector.emit(first)
                }
        }
    }
}
