/*
 * Checks where EventTracker sends its calls when several Flutter engines are cached, with each
 * engine given its own recording Dart handler on the event-tracker channel. The first test expects
 * every call, in the order made, on the last engine listed in FlutterEngineId and none on the
 * others, and expects trackEvent's argument to be the event as a JSON string. The second test
 * destroys the first engine and expects a call to still arrive at the last one.
 */
package com.mivaro.event_tracker

import android.os.Looper
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    @Test
    fun callsReachTheLastAttachedEnginesDartSideWithTheEventAsJson() {
        val calls = mutableMapOf<String, MutableList<MethodCall>>()
        for (id in FlutterEngineId.values()) {
            val received = mutableListOf<MethodCall>()
            calls[id.id] = received
            FlutterEngineCache.getInstance().get(id.id).dartExecutor
                .setDartHandler("mivaro_flutter_base_event_tracker") { call, result ->
                    received.add(call)
                    result.success(null)
                }
        }

        val tracker = EventTracker.getInstance()
        tracker.trackEvent(DefaultEvent(modelCode = 3, eventCode = 7, pageId = 12, pluginVer = 2, did = "dev-1"))
        tracker.enableUpload()
        tracker.disableUpload()
        tracker.forceUpload()
        tracker.destroy()
        shadowOf(Looper.getMainLooper()).idle()

        // values().last() is the engine the tracker is expected to use; every other engine's list
        // is flattened and must be empty.
        val last = FlutterEngineId.values().last().id
        assertEquals(emptyList<MethodCall>(), calls.filterKeys { it != last }.values.flatten())
        val received = calls.getValue(last)
        assertEquals(
            listOf("trackEvent", "enableUpload", "disableUpload", "forceUpload", "destroy"),
            received.map { it.method },
        )
        // Only some fields given to DefaultEvent are read back; modelCode and pluginVer are not
        // checked.
        val json = JSONObject(received[0].arguments as String)
        assertEquals(7, json.getInt("eventCode"))
        assertEquals(12, json.getInt("pageId"))
        assertEquals("dev-1", json.getString("did"))
    }

    @Test
    fun anEngineDetachedBeforeTheLastLeavesTheCallsWithTheLast() {
        val ids = FlutterEngineId.values()
        val received = mutableListOf<String>()
        FlutterEngineCache.getInstance().get(ids.last().id).dartExecutor
            .setDartHandler("mivaro_flutter_base_event_tracker") { call, result ->
                received.add(call.method)
                result.success(null)
            }
        // Destroying an earlier engine must neither move nor drop the tracker's target.
        FlutterEngineCache.getInstance().get(ids.first().id).destroy()
        EventTracker.getInstance().forceUpload()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("forceUpload"), received)
    }
}
