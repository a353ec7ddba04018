package com.mivaro.feature.connect.trace

/** Trace data of the device-connect flow. */
object BuriedConnectHelper {
    /** The id of the pairing session in progress, if any. */
    var sessionID: String? = null

    @JvmStatic
    fun currentSessionID(): String? = sessionID
}
