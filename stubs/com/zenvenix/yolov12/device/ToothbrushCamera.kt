// Stands in for the toothbrush camera (a UDP device on the LAN), played on 127.0.0.1.
package com.zenvenix.yolov12.device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Announces itself as JSON {udp_port, did, type, dev_version} on the discovery port, takes the
 * commands on 127.0.0.1:[port] and answers start 20 36 with 20 63, stop 20 37 with 20 73, factory
 * 20 45 with 20 54 and a heartbeat 20 43 with itself. Once started it sends a JPEG frame (a white
 * square on black when [spot]) every 100 ms in datagrams of up to 1400 bytes, unless [frames] is off.
 */
class ToothbrushCamera(
    private val deviceId: String,
    private val port: Int,
    private val discoveryPort: Int = 8888,
    private val frames: Boolean = true,
    private val spot: Boolean = false,
) {
    private val loopback = InetAddress.getByName("127.0.0.1")
    /** The app's socket shares the port: bound to 127.0.0.1 and connected to it, this one takes only what the app sends from it. */
    private val commandSocket = DatagramSocket(null).apply {
        reuseAddress = true
        bind(InetSocketAddress(loopback, this@ToothbrushCamera.port))
        connect(loopback, this@ToothbrushCamera.port)
    }
    private val sendSocket = DatagramSocket(InetSocketAddress(loopback, 0))
    @Volatile private var running = true
    @Volatile var streaming = false
        private set
    val commands = CopyOnWriteArrayList<String>()

    fun start(): ToothbrushCamera {
        thread(isDaemon = true) {
            val announce = """{"udp_port":"$port","did":"$deviceId","type":"1","dev_version":"1.0"}""".toByteArray()
            while (running) {
                send(announce, discoveryPort)
                Thread.sleep(300)
            }
        }
        thread(isDaemon = true) {
            val buffer = ByteArray(1500)
            while (running) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    commandSocket.receive(packet)
                } catch (e: Exception) {
                    break
                }
                if (packet.length < 2) continue
                val command = "%02x %02x".format(buffer[0], buffer[1])
                commands.add(command)
                when (command) {
                    "20 36" -> { send(byteArrayOf(0x20, 0x63), port); streaming = true }
                    "20 37" -> { streaming = false; send(byteArrayOf(0x20, 0x73), port) }
                    "20 45" -> send(byteArrayOf(0x20, 0x54), port)
                    "20 43" -> send(byteArrayOf(0x20, 0x43), port)
                }
            }
        }
        thread(isDaemon = true) {
            val jpeg = frame()
            while (running) {
                if (streaming && frames) {
                    jpeg.asList().chunked(1400).forEach { send(it.toByteArray(), port) }
                }
                Thread.sleep(100)
            }
        }
        return this
    }

    /** The device's button: a snapshot request (20 42). */
    fun pressSnapshot() = send(byteArrayOf(0x20, 0x42), port)

    fun stop() {
        running = false
        commandSocket.close()
        sendSocket.close()
    }

    private fun send(data: ByteArray, toPort: Int) {
        try {
            sendSocket.send(DatagramPacket(data, data.size, loopback, toPort))
        } catch (e: Exception) {
        }
    }

    private fun frame(): ByteArray {
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        if (spot) canvas.drawRect(300f, 220f, 340f, 260f, Paint().apply { color = Color.WHITE })
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
