/*
 * Keeps one TrackerDeviceImpl per IMEI in a concurrent map. createTrackerDevice puts or replaces
 * the entry, the update methods change the token or customer id of an entry already present, and
 * the getters read the map. Releasing removes the entry and then calls its releaseTasks.
 */
package com.ixvonia.sdk.tracker.tracker

import com.ixvonia.sdk.tracker.PetPhoneRegistry
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in devices by IMEI: sign-in (Author, the token refresh) creates or updates them,
 * UTracker and the pet phones hand them out.
 */
object TrackerDeviceFactory {
    private val devices = ConcurrentHashMap<String, TrackerDeviceImpl>()

    @JvmStatic
    fun getTrackerDevice(imei: String): ITrackerDevice? = devices[imei]

    @JvmStatic
    fun hadTrackerDevice(imei: String): Boolean = devices.containsKey(imei)

    @JvmStatic
    fun createTrackerDevice(imei: String, token: String, customerId: String) {
        devices[imei] = TrackerDeviceImpl(imei, token, customerId)
    }

    @JvmStatic
    fun updateTrackerDeviceToken(imei: String, token: String) {
        // For an unknown IMEI no device changes, yet PetPhoneRegistry still receives the token.
        devices[imei]?.accessToken = token
        PetPhoneRegistry.updateToken(imei, token)
    }

    @JvmStatic
    fun updateTrackerUserId(imei: String, customerId: String) {
        devices[imei]?.customerId = customerId
    }

    @JvmStatic
    fun getAllDeviceImei(): List<String> = devices.keys.toList()

    @JvmStatic
    fun releaseDevice(imei: String) {
        devices.remove(imei)?.releaseTasks()
    }

    @JvmStatic
    fun releaseAllDevice() {
        // Loops over the key list that getAllDeviceImei copies, so each removal leaves the loop's
        // list unchanged.
        getAllDeviceImei().forEach { releaseDevice(it) }
    }
}
