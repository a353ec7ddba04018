/*
 * A shared singleton collector that passes each non-null MQTT message to processAwsMessage and
 * silently drops nulls.
 */
package com.ixvonia.sdk.tracker.tracker

import com.ixvonia.sdk.tracker.MqttReceiveData
import kotlinx.coroutines.flow.FlowCollector

class AwsMessageCollector : FlowCollector<MqttReceiveData?> {
    companion object{
        val instance = AwsMessageCollector()
    }
    override suspend fun emit(value: MqttReceiveData?) {
        value?.let {
            processAwsMessage(it)
        }
    }
}
