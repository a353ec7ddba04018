/*
 * The payload is parsed twice: once to a JsonObject, from which type 3 reads a typed position, and
 * once to a TrackerAwsBean, whose untyped data map the other types read through the int and text
 * helpers. Messages that fail to parse or lack an IMEI are logged or dropped before any listener
 * or event sees them. Unknown message types are ignored. Every event carries the IMEI paired with
 * its value.
 */
package com.ixvonia.sdk.tracker.tracker

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonia.sdk.tracker.DevicePositionEvent
import com.ixvonia.sdk.tracker.DevicePositionRequestEvent
import com.ixvonia.sdk.tracker.DevicePositionUpdateEvent
import com.ixvonia.sdk.tracker.IntValueEvent
import com.ixvonia.sdk.tracker.MqttReceiveData
import com.ixvonia.sdk.tracker.PairValueEvent
import com.ixvonia.sdk.tracker.SdkConfig
import com.ixvonia.sdk.tracker.TrackerOnlineEvent
import com.ixvonia.sdk.tracker.TrackerOnlineResultEvent
import com.ixvonia.sdk.tracker.TrackerOnlineStateEvent
import com.ixvonia.sdk.tracker.WorkModeRequestEvent
import com.ixvonia.sdk.tracker.WorkModeResultEvent
import com.ixvonia.sdk.tracker.bean.DeviceFeatureStatus
import com.ixvonia.sdk.tracker.bean.TrackerAwsBean
import com.ixvonia.sdk.tracker.bean.TrackerDeviceProps
import com.ixvonia.sdk.tracker.bean.TrackerOnlineBean
import com.ixvonia.sdk.tracker.event.CallingEvent
import com.ixvonia.sdk.tracker.event.MusicCallingEvent
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.logError
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition

/**
 * A single file-private Gson shared by both parses.
 */
private val gson = Gson()

/**
 * One device message (a TrackerAwsBean as JSON; `mac` is the device's IMEI) to the tasks' events
 * and the host's DevicePropsListener: 1 props changed, 2 all props, 3 position, 4 feature status,
 * 5 online state.
 */
internal fun processAwsMessage(message: MqttReceiveData) {
    val json: JsonObject
    val bean: TrackerAwsBean
    try {
        // Both parse steps share one try, so any failure in either drops the message.
        json = JsonParser.parseString(message.payload).asJsonObject
        bean = gson.fromJson(json, TrackerAwsBean::class.java)
    } catch (e: Exception) {
        logError("aws message not parsed: ${message.payload}", "Author", e)
        return
    }
    val imei = bean.mac
    if (imei.isNullOrEmpty()) return
    val data = bean.data ?: emptyMap()
    // May be null; the tasks' events are still sent without it.
    val listener = SdkConfig.devicePropsListener
    logDebug("aws message ${bean.messageType} of $imei: $data", "Author")
    when (bean.messageType) {
        1 -> {
            listener?.onPropsChanged(bean)
            // The work mode is matched by its text form, so 2.0 from JSON compares as "2"; a value
            // with no matching WorkMode sends no events.
            data[Key.WORK_MODE]?.let { value ->
                WorkMode.values().firstOrNull { it.value == value.text() }?.let {
                    WorkModeRequestEvent.INSTANCE.sendEvent(imei to it)
                    WorkModeResultEvent.INSTANCE.sendEvent(imei to it)
                }
            }
            data[Key.ERROR]?.int()?.let { IntValueEvent.INSTANCE.sendEvent(imei to it) }
            // The SSID is paired with an empty second value.
            data[Key.WIFI_SSID]?.text()?.let { PairValueEvent.INSTANCE.sendEvent(imei to (it to "")) }
            // Only text whose part before the first comma is "2" passes. For example, "2,x" and
            // "2" pass, while "1,x" and "20" do not.
            data[Key.AUDIO_CALL]?.text()?.takeIf { it.substringBefore(",") == "2" }?.let {
                CallingEvent.send(imei to it)
                MusicCallingEvent.send(imei to it)
            }
        }
        // Missing keys give null fields. online defaults to true unless the value is a Boolean.
        // Airplane mode is null when absent, and true for Boolean true or for 1 given as a number
        // or as text.
        2 -> listener?.onLatestAllProps(bean, TrackerDeviceProps(
            imei, data[Key.BATTERY].int(), data[Key.FREQUENCY].text(), data[Key.WORK_MODE].int(),
            data[Key.WORK_MODE].int(), data[Key.ERROR].int(), data[Key.WIFI_SSID].text(),
            data[Key.EMERGENCY_NET].text(), data[Key.SIGNAL_STRENGTH].int(), data["online"] as? Boolean ?: true,
            data[Key.AIRPLANE_MODE]?.let { it == true || it.int() == 1 }, data[Key.LIGHTING].int(), null, null,
            data[Key.DO_NOT_DISTURB].text(), data[Key.PET_BEHAVIOR_STATUS].text()
        ))
        3 -> {
            // Read from the raw "data" element into a typed DevicePosition rather than from the
            // map; a null result returns without any event.
            val position = gson.fromJson(json.get("data"), DevicePosition::class.java) ?: return
            listener?.onLatestPosition(imei, position)
            DevicePositionEvent.INSTANCE.sendEvent(imei to position)
            DevicePositionUpdateEvent.INSTANCE.sendEvent(imei to position)
            DevicePositionRequestEvent.INSTANCE.sendEvent(imei to position)
        }
        4 -> listener?.onDeviceFeatureStatusChanged(DeviceFeatureStatus(imei, data["key"].text() ?: ""))
        5 -> {
            // Only Boolean true counts as online; a missing value, false or the text "true" all
            // give offline.
            val online = TrackerOnlineBean(data["online"] == true)
            TrackerOnlineEvent.INSTANCE.sendEvent(imei to online)
            TrackerOnlineResultEvent.INSTANCE.sendEvent(imei to online)
            TrackerOnlineStateEvent.INSTANCE.sendEvent(imei to online)
        }
    }
}

/** Numbers arrive as Double from JSON, or as text. */
private fun Any?.int(): Int? = when (this) {
    is Number -> toInt()
    is String -> toDoubleOrNull()?.toInt()
    else -> null
}

private fun Any?.text(): String? = when (this) {
    // Whole Doubles lose the ".0": 3.0 gives "3", while 3.5 stays "3.5".
    null -> null
    is Double -> if (this % 1.0 == 0.0) toLong().toString() else toString()
    else -> toString()
}
