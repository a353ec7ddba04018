/*
 * Binds a UDP socket on portIn and receives JSON datagrams on a background thread. It keeps only
 * datagrams whose did matches the given device id and passes each match, with its sender IP, to
 * onMessageReceived. A second thread fires timeOutCallBack when nothing has arrived for 30
 * seconds. Both threads loop while the volatile isListening flag is set, and they share
 * lastReceivedTime, which every datagram refreshes whether it matches or not. startListening
 * starts both threads, and stopListening clears the flag and closes the socket so both loops end.
 */
package com.zenvenix.yolov12.listener

import com.zenvenix.yolov12.data.UdpInfo
import com.zenvenix.yolov12.util.Loger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.charset.StandardCharsets
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

class UdpBroadcastListener(private val portIn: Int = 8888) {
    var onMessageReceived: ((data: String, info: UdpInfo) -> Unit)? = null

    private var socket: DatagramSocket? = null
    private var listenerThread: Thread? = null
    private var timeoutCheckerThread: Thread? = null
    var timeOutCallBack: (() -> Unit)? = null
    @Volatile
    var isListening = false
        private set
    private var lastReceivedTime: Long =0L
    private val timeOutDuration = 30000L

    private fun startTimeoutChecker() {
        timeoutCheckerThread = thread {
            while (isListening) {
                try {
                    Thread.sleep(5000) // 每5秒检查一次
                    // Because this check runs every 5 s, the callback fires between 30 and 35 s
                    // after the last datagram, and resetting lastReceivedTime keeps repeat
                    // callbacks at least 30 s apart.
                    if (System.currentTimeMillis() - lastReceivedTime >= timeOutDuration) {
                        //超时后重置计时，避免连续回调
                        lastReceivedTime =  System.currentTimeMillis()
                        timeOutCallBack?.invoke()
                    }
                } catch (e: InterruptedException) {
                    if (isListening) {
                        Loger.e("UDP","超时检查线程被中断: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Fields are read in order, and a failure skips the rest: a missing udp_port gives an empty
     * string whose toInt throws, so did, type and devVersion keep their UdpInfo defaults and that
     * object is still returned.
     */
    fun  parseUdpInfo(jsonString: String): UdpInfo {
        var udpInfo = UdpInfo()
        try {
            val jsonObject = JSONObject(jsonString)

            // 提取各个字段
            udpInfo.senderPort = jsonObject.optString("udp_port").toInt()
            udpInfo.did = jsonObject.optString("did")
            udpInfo.type = jsonObject.optString("type")
            udpInfo.devVersion = jsonObject.optString("dev_version")
            Loger.d("parseUdpInfo","解析UDP包数据成功3: $udpInfo")

        } catch (e: Exception) {
            Loger.e("parseUdpInfo","解析UDP包数据失败: ${e.message}")
        }
        return udpInfo
    }

    /**
     * Returns null when the key is absent, when the text is not JSON, or when getInt cannot read
     * the value as a number.
     */
    fun parseUdpPort(jsonString: String): Int? {
        try {
            val jsonObject = JSONObject(jsonString)
            return if (jsonObject.has("udp_port")) {
                jsonObject.getInt("udp_port")
            } else {
                null
            }
        } catch (e: JSONException) {
            Loger.e("JSON解析", "解析错误: ${e.message}")
        }
        return null
    }

    fun startListening(deviceId:String): Boolean {
        // A second call while already listening returns true without binding again.
        if (isListening) return isListening

        lastReceivedTime = System.currentTimeMillis()
        try {
            // The socket is created unbound so that reuseAddress can be set before bind, which is
            // when it takes effect.
            val socket = DatagramSocket(null as SocketAddress?)
            // 允许端口重用
            socket.reuseAddress = true
            Loger.d("pw$portIn", "$portIn")
            socket.bind(InetSocketAddress(portIn))
            this.socket = socket
            isListening = true

            listenerThread = thread {
                Loger.d("UDP", "开始监听UDP广播，端口: $portIn")
                val buffer =
                    ByteArray(2000)
                val packet = DatagramPacket(buffer, buffer.size)
                while (isListening) {
                    try {
                        // 重置数据包以便下次接收
                        packet.length = buffer.size
                        this.socket?.receive(packet)
                        // 更新最后接收时间
                        lastReceivedTime = System.currentTimeMillis()

                        // 处理接收到的数据
                        val message = String(packet.data.copyOfRange(0, packet.length), StandardCharsets.UTF_8)
                        var udpInfo = parseUdpInfo(message)
                        Loger.d("UDP","解析UDP包数据成功: $udpInfo")
                        if (deviceId != udpInfo.did) {
                            Loger.d("UDP","解析UDP包数据不匹配: did = ${udpInfo.did}， deviceId = ${deviceId}")
                            continue
                        }
                        val address = packet.address?.hostAddress
                        if (address == null) {
                            Loger.d("UDP","解析UDP包数据失败 packet.address.hostAddress == null")
                            continue
                        }
                        udpInfo.senderIp = address
                        Loger.d("UDP","解析UDP包数据成功2: $udpInfo")
                        onMessageReceived?.invoke(message,udpInfo)
                    } catch (e: Exception) {
                        // After stopListening closes the socket, receive throws, and this check
                        // keeps that expected exit out of the error log.
                        if (isListening) {
                            Loger.e("UDP","接收广播出错: ${e.message}")
                        }
                    }
                }
            }
            startTimeoutChecker()
        } catch (e: Exception) {
            Loger.e("UDP","启动监听器失败: ${e.message}")
            // Clears the flag and the socket so that a failed bind makes this method return false.
            stopListening()
        }
        return isListening
    }

    fun stopListening() {
        isListening = false
        // Closing the socket unblocks a pending receive, and the interrupt wakes the checker from
        // its sleep, so both threads end soon after the flag is cleared.
        socket?.close()
        socket = null
        listenerThread?.interrupt()
        timeoutCheckerThread?.interrupt()
        Loger.d("UDP", "UDP广播监听已停止")
    }
}
