package com.zenvenix.yolov12.listener

import java.net.InetAddress

/** Receives UdpReceiver's datagrams, and a tick about once a second. */
interface OnPacketReceivedListener {
    fun onPacketReceived(data: ByteArray, address: InetAddress, port: Int)

    fun onOneSecond(data: ByteArray, seconds: Long)
}
