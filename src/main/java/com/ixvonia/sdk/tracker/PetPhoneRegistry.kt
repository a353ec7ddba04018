package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.petphone.phone.PetPhoneImpl
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The pet phones by IMEI, made on first request for a device that sign-in put in
 * TrackerDeviceFactory, with its token and customer id.
 */
object PetPhoneRegistry {
    private val phones = ConcurrentHashMap<String, PetPhoneImpl>()

    @JvmStatic
    fun getPetPhone(imei: String): IPetPhone? {
        val device = TrackerDeviceFactory.getTrackerDevice(imei) ?: return null
        return phones.getOrPut(imei) { PetPhoneImpl(imei, device.token ?: "", device.userId ?: "") }
    }

    /** A refreshed token of the device (TrackerDeviceFactory.updateTrackerDeviceToken) reaches its phone. */
    @JvmStatic
    fun updateToken(imei: String, token: String) {
        phones[imei]?.setAccessToken(token)
    }

    @JvmStatic
    fun releaseDevice(imei: String) {
        phones.remove(imei)
    }

    @JvmStatic
    fun releaseAll() {
        phones.clear()
    }
}
