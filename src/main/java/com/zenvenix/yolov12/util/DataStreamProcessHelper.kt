/*
 * Runs one device stream as a shared singleton. init stores the listeners and context, and
 * startUdpBroadcastListening waits for the device's broadcast; the first one sets STREAM_READY and
 * sends the start command with the port. Each datagram is either a control message, matched by its
 * exact bytes, or frame data, which is accepted only after the start ack moves frameState out of
 * INIT. Whole JPEGs go to a single worker thread that decodes, rotates, applies the LUT, detects,
 * draws, records and posts the result. onOneSecond resets the rate counters and checks the start
 * and data timeouts, and every listener call is posted to the main thread.
 */
package com.zenvenix.yolov12.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.zenvenix.yolov12.UdpReceiver
import com.zenvenix.yolov12.data.Commands
import com.zenvenix.yolov12.data.DetectionObject
import com.zenvenix.yolov12.data.FrameState
import com.zenvenix.yolov12.data.ImageData
import com.zenvenix.yolov12.data.JsonData
import com.zenvenix.yolov12.data.UdpInfo
import com.zenvenix.yolov12.data.VideoState
import com.zenvenix.yolov12.engine.YoloDetector
import com.zenvenix.yolov12.listener.OnCustomEventListener
import com.zenvenix.yolov12.listener.OnPacketReceivedListener
import com.zenvenix.yolov12.listener.OnUIProcessListener
import com.zenvenix.yolov12.listener.UdpBroadcastListener
import com.zenvenix.yolov12.udp.ActivityObserver
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The stream's engine: finds the device by its broadcast, starts its stream over UdpReceiver,
 * joins each JPEG frame from its datagrams (from FF D8 to FF D9), detects on it, draws it on the
 * view, records it, and reports events and the rate to the listeners.
 */
object DataStreamProcessHelper : OnPacketReceivedListener {
    private const val TAG = "DataStreamProcessHelper"
    /**
     * Allowed time from sending the start command to its ack. onOneSecond checks it, so it fires
     * at the first tick at or after 10 s.
     */
    private const val START_ACK_TIMEOUT_MS = 10_000L
    /**
     * Allowed gap since the last whole frame (or the start ack); once exceeded, onOneSecond ends
     * the stream.
     */
    private const val STREAM_TIMEOUT_MS = 5_000L

    /**
     * Supplies each detection's label text in drawDetections.
     */
    var buildConfig: BuildStrategy = BuildFactory.getBuildConfig()

    /**
     * The application context, held weakly; record skips the Movies-folder output when it is gone.
     */
    private var contextRef: WeakReference<Context>? = null
    private var customEventListener: OnCustomEventListener? = null
    private var uiProcessListener: OnUIProcessListener? = null
    /**
     * Every listener call is posted here, so the view and the JS listener run on the main thread
     * whatever thread received the packet.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * SupervisorJob keeps one failed send from cancelling the other launched commands.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * One thread keeps frames, and the recorder and converter they feed, in arrival order;
     * stopRecord queues its finalising here after any frames already waiting.
     */
    private val frameWorker = Executors.newSingleThreadExecutor()
    private val detector = YoloDetector()

    /**
     * These defaults hold until setThreshold or setOverlap is given non-null values; detect
     * receives confidence.
     */
    private var confidence = 0.5f
    private var iou = 0.45f
    private var overlap = 0.5f
    /**
     * Degrees by which processFrame rotates every decoded frame.
     */
    private var rotate = 0

    private var broadcastListener: UdpBroadcastListener? = null
    private var udpReceiver: UdpReceiver? = null
    /**
     * Set by startUdpBroadcastListening; every command goes to this address.
     */
    private var deviceIp = ""
    private var devicePort = 0
    /**
     * When true, frames are decoded and cropped by BitmapUtil instead of by a plain decode.
     */
    private var isCircleShot = false
    /**
     * IDLE becomes STREAM_READY on the first broadcast, then FINISHED or STREAM_TIMEOUT when the
     * stream ends. Volatile because it is read and written on different threads.
     */
    @Volatile var videoState = VideoState.IDLE
        private set
    /**
     * INIT until the start ack, START until the first whole frame, then NEXT.
     */
    @Volatile private var frameState = FrameState.INIT
    private var streamStartedAt = 0L
    @Volatile private var lastFrameAt = 0L
    /**
     * Holds the datagrams of the JPEG being joined; it is empty while no frame start has been
     * seen.
     */
    private val frameBuffer = ByteArrayOutputStream()
    /**
     * collectFrame adds to these counters, and onOneSecond reads and resets them.
     */
    private var framesThisSecond = 0
    private var bytesThisSecond = 0L

    /**
     * The last shown frame; stopRecord encodes it once more as the closing frame.
     */
    private var lastFrame: Bitmap? = null
    private var recorder: Mp4Record? = null
    private var converter: ImageToMp4Converter? = null
    private var recordPath: String? = null
    /**
     * Set by callers and read by record on the worker thread.
     */
    @Volatile private var recordRequested = false

    /**
     * Keeps the Activity's application context weakly and sets up the utilities with the Activity.
     * If the Activity is a LifecycleOwner, ActivityObserver follows its lifecycle.
     */
    fun init(activity: Activity, customEventListener: OnCustomEventListener, uiProcessListener: OnUIProcessListener) {
        contextRef = WeakReference(activity.applicationContext)
        this.customEventListener = customEventListener
        this.uiProcessListener = uiProcessListener
        DentalUtil.init(activity)
        GPUImageUtil.init(activity)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(ActivityObserver.instance())
    }

    fun setUIProcessListener(listener: OnUIProcessListener) {
        uiProcessListener = listener
    }

    fun loadModel(model: String, label: String) {
        val loaded = detector.load(model, label)
        Loger.i(TAG, "loadModel $model $label loaded = $loaded")
    }

    fun setThreshold(confidence: Float?, iou: Float?) {
        confidence?.let { this.confidence = it }
        iou?.let { this.iou = it }
    }

    fun setOverlap(overlap: Float?) {
        overlap?.let { this.overlap = it }
    }

    fun setRotate(rotate: Int) {
        this.rotate = rotate
    }

    fun openWifiManager(context: Context) {
        WifiHelper.instance.openWifiManager(context)
    }

    fun releaseWifiManager() {
        WifiHelper.instance.releaseWifiManager()
    }

    /** Listens for the device's broadcast; its first one starts the stream to [ip]:[port]. */
    fun startUdpBroadcastListening(deviceId: String, ip: String, port: String, circle: Boolean) {
        // First asks any earlier listener and receiver to stop, so they don't run alongside the
        // new ones.
        broadcastListener?.stopListening()
        udpReceiver?.setupStopFlag()
        udpReceiver = null
        deviceIp = ip
        // A non-numeric port throws here, before the new listener starts.
        devicePort = port.toInt()
        isCircleShot = circle
        // Reset to IDLE so that onBroadcast accepts the next broadcast.
        videoState = VideoState.IDLE
        broadcastListener = UdpBroadcastListener().apply {
            onMessageReceived = { _, info -> onBroadcast(info) }
            startListening(deviceId)
        }
    }

    private fun onBroadcast(info: UdpInfo) {
        // A broadcast starts a stream only while no receiver runs and the state is IDLE; later
        // broadcasts are ignored until startUdpBroadcastListening resets it.
        if (udpReceiver?.isRunning() == true || videoState != VideoState.IDLE) return
        videoState = VideoState.STREAM_READY
        mainHandler.post { uiProcessListener?.onUDPInfoReceived(info) }
        notifyCustomEvent(Commands.EVENT_RECEIVED_BROADCAST, Commands.EVENT_RECEIVED_BROADCAST_KEY)
        startVideoStream()
    }

    private fun startVideoStream() {
        val receiver = UdpReceiver(this)
        udpReceiver = receiver
        frameState = FrameState.INIT
        streamStartedAt = System.currentTimeMillis()
        // The data timeout counts from here until the start ack or the first frame moves it.
        lastFrameAt = streamStartedAt
        // The start command followed by the port as 4 big-endian bytes; port 8080, for example,
        // appends 00 00 1F 90.
        val payload = Commands.INSTANCE.getCOMMAND_START_STREAM() + ByteBuffer.allocate(4).putInt(devicePort).array()
        receiver.onStop = { Loger.i(TAG, "stream receiver stopped: $it") }
        ioScope.launch { receiver.sendCommandPacket(deviceIp, devicePort, payload, true) }
    }

    fun stopVideoStream() {
        broadcastListener?.stopListening()
        broadcastListener = null
        // This runs even when there is no receiver, so any recording is still finalised.
        stopRecord()
        val receiver = udpReceiver ?: return
        if (receiver.isRunning()) {
            // The loop ends a second after the stop, whether or not the device acknowledged it.
            ioScope.launch {
                receiver.sendCommandToDevice(deviceIp, devicePort, Commands.INSTANCE.getCOMMAND_STOP_STREAM())
                delay(1000)
                receiver.setupStopFlag()
            }
        }
    }

    fun sendHeartBeat() {
        sendCommand(Commands.INSTANCE.getCOMMAND_SENT_HEART_BEAT())
    }

    fun enterFactoryMode() {
        sendCommand(Commands.INSTANCE.getENTER_FACTORY())
    }

    private fun sendCommand(command: ByteArray) {
        // There is nothing to send on before the first broadcast creates a receiver, so the
        // command is dropped.
        val receiver = udpReceiver ?: return
        ioScope.launch { receiver.sendCommandToDevice(deviceIp, devicePort, command) }
    }

    /** No frame for 5 s: the stream is over. */
    fun onStreamDataTimeout() {
        videoState = VideoState.STREAM_TIMEOUT
        udpReceiver?.setupStopFlag()
        broadcastListener?.stopListening()
        broadcastListener = null
        stopRecord()
        notifyCustomEvent(Commands.EVENT_STREAM_TIMEOUT, Commands.EVENT_STREAM_TIMEOUT_KEY)
    }

    override fun onPacketReceived(data: ByteArray, address: InetAddress, port: Int) {
        val command = Commands.INSTANCE
        when {
            // Control messages are checked before frame data, so a datagram equal to one of them
            // is never joined into an image.
            data.contentEquals(command.getACK_START_STREAM()) -> {
                frameState = FrameState.START
                lastFrameAt = System.currentTimeMillis()
                notifyCustomEvent(Commands.EVENT_START_STREAM_SUCCESS, Commands.EVENT_START_STREAM_SUCCESS_KEY)
            }
            data.contentEquals(command.getACK_STOP_STREAM()) -> {
                udpReceiver?.setupStopFlag()
                videoState = VideoState.FINISHED
                notifyCustomEvent(Commands.EVENT_STOP_STREAM, Commands.EVENT_STOP_STREAM_KEY)
            }
            data.contentEquals(command.getCOMMAND_STOP_STREAM()) -> {
                udpReceiver?.setupStopFlag()
                videoState = VideoState.FINISHED
                notifyCustomEvent(Commands.EVENT_DEVICE_STOP, Commands.EVENT_DEVICE_STOP_KEY)
            }
            data.contentEquals(command.getACK_SNAPSHOT()) -> mainHandler.post { uiProcessListener?.onSnapshot() }
            data.contentEquals(command.getACK_ENTER_FACTORY()) ->
                mainHandler.post { uiProcessListener?.updateReceivedDataStatus("factory mode", false) }
            // While frameState is INIT, all other datagrams are ignored.
            frameState != FrameState.INIT -> collectFrame(data)
        }
    }

    private fun collectFrame(data: ByteArray) {
        bytesThisSecond += data.size
        // A datagram beginning with FF D8 starts a new frame and drops any partial one.
        val starts = data.size >= 2 && data[0] == 0xFF.toByte() && data[1] == 0xD8.toByte()
        if (starts) frameBuffer.reset()
        // Data that arrives before any frame start is discarded, so joining resumes only at the
        // next FF D8.
        if (starts || frameBuffer.size() > 0) frameBuffer.write(data)
        val ends = data.size >= 2 && data[data.size - 2] == 0xFF.toByte() && data[data.size - 1] == 0xD9.toByte()
        // A datagram ending in FF D9 completes the frame. Datagrams [FF D8 …], […] and […FF D9]
        // give one JPEG of their joined bytes, and a single datagram that both starts and ends a
        // frame does too.
        if (ends && frameBuffer.size() > 0) {
            val jpeg = frameBuffer.toByteArray()
            frameBuffer.reset()
            framesThisSecond++
            lastFrameAt = System.currentTimeMillis()
            // True only for the first frame after the start ack, which sends the first-frame
            // event.
            val first = frameState == FrameState.START
            frameState = FrameState.NEXT
            // Decoding and detection stay off the receive thread; toByteArray copied the bytes, so
            // the reset above doesn't touch them.
            frameWorker.execute { processFrame(jpeg, first) }
        }
    }

    private fun processFrame(jpeg: ByteArray, first: Boolean) {
        val matrix = Matrix().apply { postRotate(rotate.toFloat()) }
        // A frame that fails to decode returns here and is neither shown nor recorded.
        val decoded = if (isCircleShot) {
            BitmapUtil.convertAndCropByteArrayToBitmap(jpeg, matrix)
        } else {
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let {
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, false)
            }
        } ?: return
        // Uses the decoded frame when the LUT step gives null.
        val frame = GPUImageUtil.loadLut(decoded, decoded.width, decoded.height) ?: decoded
        if (first) notifyCustomEvent(Commands.EVENT_RECEIVED_FIRST_FRAME, Commands.EVENT_RECEIVED_FIRST_FRAME_KEY)
        val detections = detector.detect(frame, confidence)
        if (detections.isNotEmpty()) {
            // Detection events carry no image, only the count of each label.
            createNotifyEvent("", detections, Commands.EVENT_DETECT_OBJECT, Commands.EVENT_DETECT_OBJECT_KEY)
        }
        // A drawn copy when there are detections, otherwise the frame itself; this is what is
        // shown, kept as lastFrame and recorded.
        val shown = drawDetections(frame, detections)
        lastFrame = shown
        record(shown)
        mainHandler.post { uiProcessListener?.setBitmap(shown, detections) }
    }

    private fun drawDetections(frame: Bitmap, detections: List<DetectionObject>): Bitmap {
        if (detections.isEmpty()) return frame
        // Drawing goes on a mutable ARGB_8888 copy, leaving the frame unchanged.
        val bitmap = frame.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val box = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f }
        val text = Paint().apply { textSize = 24f }
        for (detect in detections) {
            box.color = detect.getBorderColorByLabel()
            canvas.drawRect(detect.x1, detect.y1, detect.x2, detect.y2, box)
            val label = buildConfig.text(detect)
            text.color = detect.getTextBackgroundColorByLabel()
            // The label background is 28 px tall above the box top and 8 px wider than the text;
            // the text sits 4 px in and 6 px above the box top.
            canvas.drawRect(detect.x1, detect.y1 - 28f, detect.x1 + text.measureText(label) + 8f, detect.y1, text)
            text.color = detect.getTextColorByLabel()
            canvas.drawText(label, detect.x1 + 4f, detect.y1 - 6f, text)
        }
        return bitmap
    }

    /** Called about once a second from the receive loop: the rate, and the two timeouts. */
    override fun onOneSecond(data: ByteArray, seconds: Long) {
        // Copied, then reset, so each report covers about one second.
        val count = framesThisSecond
        val size = bytesThisSecond
        framesThisSecond = 0
        bytesThisSecond = 0
        mainHandler.post { uiProcessListener?.updateFrameRate(count, size) }
        val now = System.currentTimeMillis()
        // No start ack within 10 s of the start command: the receiver is stopped and the
        // start-timeout event is sent. A stream started at t=0 with no ack fires at a tick around
        // 10.2 s.
        if (frameState == FrameState.INIT && now - streamStartedAt >= START_ACK_TIMEOUT_MS) {
            udpReceiver?.setupStopFlag()
            videoState = VideoState.STREAM_TIMEOUT
            notifyCustomEvent(Commands.EVENT_START_STREAM_TIMEOUT, Commands.EVENT_START_STREAM_TIMEOUT_KEY)
        } else if (frameState != FrameState.INIT && videoState == VideoState.STREAM_READY && now - lastFrameAt >= STREAM_TIMEOUT_MS) {
            onStreamDataTimeout()
        }
    }

    /** Records the frames that follow to [path], or to the app's Movies folder when null. */
    fun startRecord(path: String?) {
        // Recording begins with the next processed frame; record creates the output lazily at that
        // frame's size.
        recordPath = path
        recordRequested = true
    }

    fun stopRecord() {
        // Cleared first so that frames still queued skip record; the finalising task runs on the
        // worker after them.
        recordRequested = false
        val frame = lastFrame
        frameWorker.execute {
            recorder?.let {
                it.isEnd = true
                if (frame != null) it.encode(frame)
                it.release()
            }
            recorder = null
            // Both outputs are set to null so the next startRecord opens a new file.
            converter?.stop()
            converter = null
        }
    }

    private fun record(frame: Bitmap) {
        if (!recordRequested) return
        val path = recordPath
        if (path != null) {
            // Mp4Record is created and started at the size of the first recorded frame.
            val mp4 = recorder ?: Mp4Record().also { it.start(path, frame.width, frame.height); recorder = it }
            mp4.encode(frame)
        } else {
            // With no context left, the frame is not recorded.
            val context = contextRef?.get() ?: return
            val mp4 = converter ?: ImageToMp4Converter(BitmapUtil.getOutputFile(context), frame.width, frame.height)
                .also { it.start(); converter = it }
            mp4.addFrame(frame)
        }
    }

    /** An event with an image: the base64 JPEG and the count of each label (0 plaque, 1 discoloration, 2 cavities). */
    fun createNotifyEvent(base64: String, list: List<DetectionObject>, code: Int, msg: String) {
        // Labels [0, 0, 2] give counts 2, 0 and 1.
        val data = ImageData(
            base64img = base64,
            junBanCount = list.count { it.label == 0 },
            tintedTeethCount = list.count { it.label == 1 },
            quChiCount = list.count { it.label == 2 },
        )
        notify(JsonData(code, data, msg))
    }

    fun notifyCustomEvent(code: Int, msg: String) {
        // Events without an image carry an empty base64 string and zero counts.
        notify(JsonData(code, ImageData("", 0, 0, 0), msg))
    }

    fun notifyRate(rate: Int) {
        // The rate goes in ImageData's fifth argument.
        notify(JsonData(Commands.EVENT_STREAM_RATE, ImageData("", 0, 0, 0, rate), Commands.EVENT_STREAM_RATE_KEY))
    }

    /**
     * Logged at once, delivered on the main thread.
     */
    private fun notify(data: JsonData) {
        Loger.d(TAG, "notify $data")
        mainHandler.post { customEventListener?.onEventReceived(data) }
    }
}
