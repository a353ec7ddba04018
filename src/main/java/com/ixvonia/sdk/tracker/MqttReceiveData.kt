/*
 * Holds one received MQTT message as its topic and its payload text.
 */
package com.ixvonia.sdk.tracker

data class MqttReceiveData(val topic: String, val payload: String)
