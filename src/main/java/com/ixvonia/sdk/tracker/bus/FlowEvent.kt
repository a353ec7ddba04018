/*
 * Bus message: keyEvent routes it to listeners, data is the payload.
 */
package com.ixvonia.sdk.tracker.bus

class FlowEvent (
        val keyEvent: String,
        val data: Any
)
