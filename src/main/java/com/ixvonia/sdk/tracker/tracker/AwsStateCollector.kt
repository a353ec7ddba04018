/*
 * A shared singleton collector for AWS connection states. It ignores nulls and broadcasts each
 * non-null state through AwsConnectStateEvent before logging it under the "Author" tag.
 */
package com.ixvonia.sdk.tracker.tracker

import com.ixvonia.sdk.tracker.AwsConnectStateEvent
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import kotlinx.coroutines.flow.FlowCollector

class AwsStateCollector :  FlowCollector<AwsConnectState?> {
    companion object{
        val instance = AwsStateCollector()
    }
    override suspend fun emit(value: AwsConnectState?) {
        value?.let { state ->
            AwsConnectStateEvent.INSTANCE.sendEvent(state)
            // Logging comes after the event is sent, so listeners receive the state before the log
            // line is written.
            when(state) {
                AwsConnectState.Connected -> logDebug("aws Connected", "Author")
                AwsConnectState.Connecting -> logDebug("aws Connecting", "Author")
                AwsConnectState.Standby -> logDebug("aws Standby", "Author")
                AwsConnectState.Reconnecting -> logDebug("aws Reconnecting", "Author")
            }
        }

    }

}
