/*
 * Plays the JS side of the React Native bridge with two dynamic proxies that attach() places in a
 * ReactContext by reflection. The CatalystInstance proxy answers getNativeModule from modules,
 * keyed by class, returns the emitter for any getJSModule, and gives false or null for anything
 * else. The emitter records each emit as a name with its values in events. await pumps the main
 * looper until a condition holds or five seconds pass.
 */
package com.mivaro.sdk.alify

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import android.os.Looper
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The JS side of a bridge that doesn't load on a JVM: native modules by class, and JS's events. */
class JsSide {
    /**
     * Must be filled before code asks the bridge for a module; a class that is absent yields null.
     */
    val modules = mutableMapOf<Class<*>, Any>()
    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()

    private val emitter = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    ) { _, method, args ->
        if (method.name == "emit") {
            // A payload that isn't a WritableNativeMap, null included, is recorded as an empty
            // map.
            val data = args[1] as? WritableNativeMap
            events.add(args[0] as String to (data?.let { ShadowNativeMaps.values(it).toMap() } ?: emptyMap()))
        }
        null
    }

    private val catalyst = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CatalystInstance::class.java)) { _, method, args ->
        when (method.name) {
            "getNativeModule" -> modules[args[0]]
            "getJSModule" -> emitter
            else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        }
    }

    fun attach(context: ReactContext) {
        // Writing the private field gives the context a bridge without initializing one; call it
        // before the context is used.
        ReactContext::class.java.getDeclaredField("mCatalystInstance").apply { isAccessible = true }.set(context, catalyst)
    }

    /** Runs the main looper until [done] holds. */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            // The failure message lists every event recorded so far.
            if (System.currentTimeMillis() > end) fail("no $what; events: $events")
            Thread.sleep(20)
        }
    }

    /**
     * Names are recorded with the com.mivaro.sdk prefix glued on, so "onJoinChannelSuccess"
     * matches "com.mivaro.sdkonJoinChannelSuccess"; this returns the earliest match or null
     * without waiting.
     */
    fun event(name: String) = events.firstOrNull { it.first == "com.mivaro.sdk$name" }?.second

    fun awaitEvent(name: String, where: (Map<String, Any?>) -> Boolean = { true }): Map<String, Any?> {
        await(name) { events.any { it.first == "com.mivaro.sdk$name" && where(it.second) } }
        // Returns the earliest matching event, which may have arrived before awaitEvent was
        // called.
        return events.first { it.first == "com.mivaro.sdk$name" && where(it.second) }.second
    }
}
