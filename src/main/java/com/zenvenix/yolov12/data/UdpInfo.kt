/*
 * Describes a UDP sender by address, port, type, devVersion and did, all mutable, defaulting to
 * empty strings, port 0 and type "0".
 */
package com.zenvenix.yolov12.data

data class UdpInfo(
    var senderIp: String = "",
    var senderPort: Int = 0,
    var type: String = "0",
    var devVersion: String = "",
    var did: String = ""
) {
    override fun toString(): String {
        return "UDPInfo(senderIp='$senderIp', senderPort='$senderPort', type='$type', devVersion='$devVersion', did='$did')"
    }
}
