/*
 * Drives connectivity changes through Robolectric's ConnectivityManager shadow and checks which
 * @NetStatus-annotated observer methods NetworkListener calls for each change. change() is the
 * only way in: it sets the active network, broadcasts CONNECTIVITY_ACTION and drains the main
 * looper, so every delivery has happened before an assertion runs. Observers register on the
 * shared NetworkListener.instance and are unregistered before each test ends. The last test reads
 * NetworkUtils.getNetType() straight after a change instead of going through an observer.
 */
package com.mivaro.android.netlibrary

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.mivaro.android.netlibrary.core.NetStatus
import com.mivaro.android.netlibrary.core.NetType
import com.mivaro.android.netlibrary.utils.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** A connectivity change reaches the @NetStatus methods that subscribe to its type. */
@RunWith(RobolectricTestRunner::class)
class NetworkListenerTest {
    /**
     * Records one tag per call. The expected lists show that a WIFI change reaches the AUTO and
     * WIFI methods but not CMNET, while a lost network (NONE) reaches all three.
     */
    class Observer {
        val heard = mutableListOf<String>()

        @NetStatus(netType = NetType.AUTO)
        fun any(type: NetType) {
            heard += "auto $type"
        }

        @NetStatus(netType = NetType.WIFI)
        fun wifi(type: NetType, network: android.net.Network?) {
            heard += "wifi $type"
        }

        @NetStatus(netType = NetType.CMNET)
        fun cmnet(type: NetType) {
            heard += "cmnet $type"
        }
    }

    class FailingObserver {
        @NetStatus(netType = NetType.AUTO)
        fun any(type: NetType) {
            throw IllegalStateException("observer failed on $type")
        }
    }

    /**
     * A null info means there is no active network, and observers then receive NetType.NONE.
     */
    private fun change(info: NetworkInfo?) {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(info)
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // sendBroadcast only queues the intent; idling runs the receiver and any work it posts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun callsTheObserversOfEachChange() {
        val observer = Observer()
        NetworkListener.instance.registerObserver(observer)
        @Suppress("DEPRECATION")
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        change(wifi)
        change(null)
        // After unregistering, the third change must add nothing, so only the two WIFI entries
        // from the first change and the three NONE entries are expected.
        NetworkListener.instance.unRegisterObserver(observer)
        change(wifi)
        // reflection gives the methods in no set order
        assertEquals(listOf("auto NONE", "auto WIFI", "cmnet NONE", "wifi NONE", "wifi WIFI"),
            observer.heard.sorted())
    }

    @Test
    fun anObserverThatThrows_leavesTheOthersToHearTheChange() {
        val failing = FailingObserver()
        val observer = Observer()
        // Both observers are registered. The exception from FailingObserver must not stop delivery
        // to the other one, which still records all three NONE tags.
        NetworkListener.instance.registerObserver(failing)
        NetworkListener.instance.registerObserver(observer)
        change(null)
        NetworkListener.instance.unRegisterObserver(failing)
        NetworkListener.instance.unRegisterObserver(observer)
        assertEquals(listOf("auto NONE", "cmnet NONE", "wifi NONE"), observer.heard.sorted())
    }

    @Test
    fun aMobileNetworkWithoutExtraInfoIsCmwap() {
        @Suppress("DEPRECATION")
        val mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
        change(mobile)
        assertEquals(NetType.CMWAP, NetworkUtils.getNetType())
    }
}
