/*
 * Checks that FlutterOpenSettingAction.pushToSetting sends one method call to Dart, carrying its
 * argument, over the plugin's channel.
 */
package com.mivaro.base.open_setting

import android.os.Looper
import com.mivaro.base.open_setting.mivaro_flutter_plugin_open_setting.FlutterOpenSettingAction
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterOpenSettingActionTest {
    @Test
    fun pushToSettingReachesDartThroughThePluginsChannel() {
        val received = mutableListOf<MethodCall>()
        // Every cached engine gets a handler, so the single expected call shows that the action
        // reaches exactly one engine, whichever one it is.
        for (id in FlutterEngineId.values()) {
            FlutterEngineCache.getInstance().get(id.id).dartExecutor
                .setDartHandler("mivaro_flutter_plugin_open_setting") { call, result ->
                    received.add(call)
                    result.success(null)
                }
        }

        FlutterOpenSettingAction.pushToSetting("bluetooth")
        // Idles the main looper so that any delivery posted there has run before the count.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, received.size)
        assertEquals("pushToSetting", received[0].method)
        assertEquals("bluetooth", received[0].arguments)
    }
}
