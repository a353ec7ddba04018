/*
 * Sends command datagrams to a device over UDP and passes reply datagrams, trimmed to their real
 * length, to an OnPacketReceivedListener. sendCommandPacket binds a socket, sends a heartbeat and
 * an optional payload, then receives until the running flag is cleared or its coroutine is
 * cancelled, also sending the listener a tick at most once per second. The socket field is shared,
 * so sendCommandToDevice and sendData(null) send through the socket that the loop stored.
 */
package com.zenvenix.yolov12

import android.util.Log
import com.zenvenix.yolov12.data.Commands
import com.zenvenix.yolov12.listener.OnPacketReceivedListener
import com.zenvenix.yolov12.util.DataStreamProcessHelper
import com.zenvenix.yolov12.util.Loger
import com.zenvenix.yolov12.util.toHexString
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class UdpReceiver(private val listener: OnPacketReceivedListener) {
    internal val TAG = UdpReceiver::class.java.simpleName
    private var socket: DatagramSocket? = null
    /**
     * Set true by the receive loops and cleared only by setupStopFlag; each loop tests it every
     * iteration.
     */
    private val running = AtomicBoolean(false)
    /**
     * A datagram longer than this is truncated to 1500 bytes on receive.
     */
    private val receivedBufferSize = 1500
    private var timeoutCounter = 0
    /**
     * Invoked with "close " when sendCommandPacket ends, whether normally or after an exception.
     */
    var onStop: ((String)-> Unit)? = null

    /**
     * Only logs; with the SupervisorJob, a failing release coroutine does not cancel ioScope or
     * later launches.
     */
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                Loger.e(TAG, "Unhandled exception: ${exception.message}", exception)
            }
        }
    }
    private val ioScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler) }
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor()  }

    private var releaseJob : Job? = null


    // 初始化UDP Socket
    private fun initSocket(port: Int): DatagramSocket {
        // Created unbound so SO_REUSEADDR is set before bind, letting it take a port that a
        // not-yet-closed socket may still hold.
        return DatagramSocket(null).apply {
            reuseAddress = true
            soTimeout = 5000
            bind(InetSocketAddress(port))
        }
    }


    /**
     * The 1.5 s delay leaves a window in which resetReleaseJob can cancel the close, so it does
     * not close a socket opened by a newer start-stream command.
     */
    private fun releaseResource() = ioScope.launch {
        Loger.d(TAG, "UdpSocket releaseResource start")
        delay(1500)
        socket?.close()
        socket = null
        Loger.i(TAG, "UdpSocket releaseResource DONE")
    }

    private fun resetReleaseJob() {
        releaseJob?.cancel()
        releaseJob= null
    }
    

    /*-------------------------------------- 数据接收独立线程 --------------------------------*/
    private fun startDataListen() {
        // Receives through the socket field, i.e. whichever socket was last stored there.
        Thread {
            running.set(true)
            val threadName = Thread.currentThread().name
            Loger.i(TAG, "startDataListen START ThreadName = $threadName")
            while (running.get()) {
                try {
                    val packetBuffer = ByteArray(receivedBufferSize)
                    val packet = DatagramPacket(packetBuffer, receivedBufferSize)
                    socket?.receive(packet)
                    dealWithReceivedData(packet)
                } catch (e: Exception) {
                    // 连续失败12次视为数据流超时
                    if (timeoutCounter >= 12){
                        setupStopFlag()
                        DataStreamProcessHelper.onStreamDataTimeout()
                        timeoutCounter = 0
                    }
                    timeoutCounter ++
                    Loger.e(TAG, "startDataListen failed timeoutCounter = $timeoutCounter msg = ${e.message}", e)
                }
            }
            Loger.w(TAG, "startDataListen END ThreadName = $threadName")
        }.start()
    }

    /* 处理数据接收 */
    private fun dealWithReceivedData(packet: DatagramPacket) {
        val remoteAddress = packet.address
        val remotePort = packet.port
        // The buffer is always 1500 bytes; copying up to packet.length passes only the received
        // bytes, e.g. 64 for a 64-byte datagram.
        val receivedData = packet.data.copyOfRange(0, packet.length)

        Loger.i(TAG, "dataReceived address = ${remoteAddress?.hostAddress} port = $remotePort size = ${receivedData.size}  data = ${receivedData.toHexString()}")

        remoteAddress?.let {
            listener.onPacketReceived(receivedData, it, remotePort)
        }
    }

    /**
     * Check if the UDP receiver is currently running.
     */
    fun isRunning(): Boolean{
        Log.i(TAG, "isRunning: ${running.get()}")
        return running.get()
    }

    /**
     * 发送UDP命令并接收数据
     * @param targetIp 目标IP地址
     * @param targetPort 目标端口
     * @param payloadData 数据负载
     * @param isStreaming 是否发送数据负载
     */
    suspend fun sendCommandPacket(
        targetIp: String, targetPort: Int, payloadData: ByteArray, isStreaming: Boolean) = coroutineScope {
        var receiveSocket: DatagramSocket? = null
        try {
            Loger.e(TAG, "sendCommandPacket: ThreadName = ${Thread.currentThread().name}")
            // 初始化UDP Socket
            receiveSocket = DatagramSocket(null).apply {
                reuseAddress = true
                // Each receive is bounded to 1 s, so the stop flag and cancellation are checked at
                // least once a second without traffic.
                soTimeout = 1000
                bind(InetSocketAddress(targetPort))
            }
            // Published so sendCommandToDevice, sendData(null) and releaseResource act on this
            // socket while the loop runs.
            socket = receiveSocket
            delay(100)
            //发送命令
            val targetAddress = InetAddress.getByName(targetIp)
            sendData(receiveSocket, Commands.INSTANCE.getCOMMAND_SENT_HEART_BEAT(), targetAddress, targetPort)
            delay(100)
            if (isStreaming){
                sendData(receiveSocket, payloadData, targetAddress, targetPort)
                Log.d("UDP命令", "已发送命令(0x20, 0x36)到 $targetIp:$targetPort，总长度: ${payloadData.size} 字节")
            }
            // 启动数据接收任务
            running.set(true)
            while (running.get() && isActive) {
                try {
                    val packetBuffer = ByteArray(receivedBufferSize)
                    val packet = DatagramPacket(packetBuffer, receivedBufferSize)
                    receiveSocket?.receive(packet)
                    val receivedData = packet.data.copyOfRange(0, packet.length)
                    val remoteAddress = packet.address
                    listener.onPacketReceived(receivedData, remoteAddress, packet.port)
                    handlerOneSecond(receivedData)
                    packet.length=receivedBufferSize
                } catch (e: Exception) {
                    // A timeout still drives the tick, with an empty array, so the listener keeps
                    // getting ticks while the device is silent.
                    handlerOneSecond(byteArrayOf())
                    Loger.e(TAG, "接收数据失败: ${Thread.currentThread()} ${e.message}")
                    // A closed socket makes receive throw at once; the delay keeps the loop from
                    // spinning until it is stopped or cancelled.
                    if (receiveSocket?.isClosed == true) delay(1000)
                }
            }
        } catch (e: Exception) {
            Loger.e(TAG, "发送命令失败: ${e.message}")
        } finally {
            // Runs on every exit path, including cancellation, so the port is freed and onStop
            // fires.
            receiveSocket?.close()
            onStop?.invoke("close ")
            Log.i(TAG, "sendCommandPacket: socket?.close()")
        }
    }

    private var lastStamp = 0L
    /**
     * lastStamp starts at 0, so the first call fires; with calls at 10 000, 10 700 and 11 100 ms
     * only the first and third reach onOneSecond, with 10 and 11.
     */
    private fun handlerOneSecond(receivedData: ByteArray) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastStamp >= 1000){
            Log.i(TAG, "${Thread.currentThread()},onOneSecond: ${currentTimeMillis/1000}")
            listener.onOneSecond(receivedData,currentTimeMillis/1000)
            lastStamp = currentTimeMillis
        }
    }


    fun sendCommandToDevice(targetIp: String, port: Int, command: ByteArray, payloadData: ByteArray? = null, isStreaming: Boolean = false){
        var msg = "command = ${command.toHexString()}  $targetIp:$port"
        Loger.d("sendCommandToDevice", msg)
        try {
            // On ==, the old socket is closed and a new one bound on port before anything is sent.
            if (command == Commands.INSTANCE.getCOMMAND_START_STREAM()) {
                socket?.close()
                socket = initSocket(port)
            }
            // Returning here still runs the finally block, which schedules a release if the flag
            // is false.
            if (socket == null){
                setupStopFlag()
                Loger.e(TAG, "sendCommandToDevice socket == null UDP接收器已停止")
                return
            }
            if (socket?.isBound == false || socket?.isClosed == true){
                socket = initSocket(port)
            }
            val sendData: ByteArray = if (payloadData != null) {
                command + payloadData
            } else {
                command
            }
            msg = "socket = $socket, command = ${command.toHexString()} 已发送命令${sendData.toHexString()}到 $targetIp:$port，总长度: ${sendData.size} 字节"
            val targetAddress = InetAddress.getByName(targetIp)
            // 创建数据报文并发送
            val sendPacket = DatagramPacket(sendData, sendData.size, targetAddress, port)
            // For this command the datagram goes out only when isStreaming is true; otherwise the
            // socket is just reopened.
            if (command == Commands.INSTANCE.getCOMMAND_START_STREAM()) {
                if (isStreaming) {
                    resetReleaseJob()
                    socket?.send(sendPacket)

                }
            } else {
                socket?.send(sendPacket)
            }
            Loger.d("$TAG UDP命令", msg)
        } catch (e: Exception) {
            Loger.e("$TAG UDP命令", "UDP命令已停止  $msg", e)
            socket?.close()
        } finally {
            // While no receive loop runs, each call schedules a delayed close of the shared
            // socket.
            if (!running.get()) releaseJob = releaseResource()
        }
    }

    /**
     * 发送UDP数据包
     * @param socket UDP Socket，为空时使用当前Socket
     * @param data 待发送的UDP数据包
     * @param address 目标IP地址
     * @param targetPort 目标端口
     */
    fun sendData(socket: DatagramSocket?, data: ByteArray, address: InetAddress, targetPort: Int) {
        val packet = DatagramPacket(data, data.size, address, targetPort)
        // With a null argument the shared socket is used; if that is null too, nothing is sent and
        // no error is raised.
        if (socket == null) {
            this.socket?.send(packet)
        } else {
            socket.send(packet)
        }
    }


    /**
     * set the flag to stop packet capture
     */
    fun setupStopFlag() {
        running.set(false)
    }

}
