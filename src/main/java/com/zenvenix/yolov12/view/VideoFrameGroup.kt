/*
 * Hosts a video surface with a bottom-end status text inside a RelativeLayout and registers itself
 * with DataStreamProcessHelper during construction as its UI and event listener. Frames and their
 * detections arrive through setBitmap, throughput figures through updateFrameRate and custom
 * events through onEventReceived, which are forwarded to React Native as device events when the
 * view was built with a ReactContext. Controller calls for streaming, recording, model loading and
 * thresholds are passed straight to the helper. Snapshots run on an IO coroutine, prefer the last
 * frame that had detections within one second, and go back to the helper as a base64 image with
 * its detection list.
 */
package com.zenvenix.yolov12.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.ralvelor.dental.toWritableMap
import com.zenvenix.yolov12.data.DetectionObject
import com.zenvenix.yolov12.data.JsonData
import com.zenvenix.yolov12.data.UdpInfo
import com.zenvenix.yolov12.listener.OnCustomEventListener
import com.zenvenix.yolov12.listener.OnUIProcessListener
import com.zenvenix.yolov12.util.BitmapUtil
import com.zenvenix.yolov12.util.DataStreamProcessHelper
import com.zenvenix.yolov12.util.Loger
import com.zenvenix.yolov12.util.dp2px
import com.zenvenix.yolov12.util.isIPv4
import com.zenvenix.yolov12.util.isInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoFrameGroup : RelativeLayout, IVideoController, OnCustomEventListener, OnUIProcessListener {

    companion object {
        private const val TAG = "VideoFrameGroup"
    }

    /**
     * Created in initView, which init runs first, so every method that touches the surface relies
     * on init having completed.
     */
    private lateinit var videoFrameView: VideoFrameView
    private lateinit var overlayTextView: TextView
    /**
     * Set only when the construction context is a ReactContext, otherwise stays null.
     */
    private var eventListener: RCTEventEmitter? = null

    /**
     * All three constructors end in init, so every creation path builds the children and registers
     * with the helper.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Picks the largest unit the size reaches, e.g. 900 gives "900 B", 1536 gives "1.5 KB" and
     * 3145728 gives "3.0 MB"; String.format uses the default locale, so the decimal separator
     * follows the device.
     */
    private fun formatDataSize(dataSize: Long): String {
        return when {
            dataSize >= 1024 * 1024 -> String.format("%.1f MB", dataSize / (1024.0 * 1024.0))
            dataSize >= 1024 -> String.format("%.1f KB", dataSize / 1024.0)
            else -> "$dataSize B"
        }
    }

    /**
     * Null unless init received a ReactContext, in which case onEventReceived drops events through
     * the safe calls.
     */
    private var reactContext: ReactContext? = null

    override fun configSize(w: Int, h: Int) {
        // Posted to the view's handler so the size change runs on the UI thread; reassigning
        // layoutParams makes the parent lay the group out again.
        handler.post {
            layoutParams = layoutParams.apply {
                width = w
                height = h
            }
            requestLayout()
            invalidate()
        }
    }

    override fun enterFactory() {
        DataStreamProcessHelper.enterFactoryMode()
    }

    override fun getSurface(): Surface {
        return videoFrameView.holder.surface
    }

    /**
     * initView runs before the helper learns about this view, so the child views already exist by
     * the time the helper is given this instance as a listener.
     */
    override fun init(context: Context) {
        Loger.d(TAG, "init")
        clipToPadding = true
        clipChildren = true
        initView()
        DataStreamProcessHelper.setUIProcessListener(this)
        Loger.i("dev VideoFrameGroup", "react-context = " + context)
        // Without a top activity the helper's init is skipped entirely, while the UI listener
        // registered above stays in place.
        ActivityUtils.getTopActivity()?.let {
            DataStreamProcessHelper.init(it,this, this)
        }


        if (context is ReactContext) {
            reactContext = context
            eventListener =
                reactContext?.getJSModule(RCTEventEmitter::class.java)
            Log.i(TAG, "init: ReactContext ${eventListener == null}")
        }
    }


    /**
     * The video view is added first and the overlay second, so the text is drawn above the frames.
     */
    override fun initView() {
        // 创建 VideoFrameView
        videoFrameView = VideoFrameView(context)
        val surfaceParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(videoFrameView, surfaceParams)

        // 创建 TextView
        setupOverlayTextView()

        val width = dp2px(300f, context)
        val height = dp2px(300f, context)

        // 设置 LayoutParams
        val params = ViewGroup.LayoutParams(
            width,
            height
        )
        // Gives the group a 300dp square default until configSize or the parent sets other params.
        layoutParams = params
    }

    override fun loadModel(modelPath: String?, labelPath: String?) {
        // Both paths are required; if either is null or empty nothing is loaded and only a log
        // line is written.
        if (modelPath.isNullOrEmpty() || labelPath.isNullOrEmpty()) {
            Log.i(TAG, "loadModel: Path is isNullOrEmpty")
            return
        }
        DataStreamProcessHelper.loadModel(modelPath, labelPath)
    }

    override fun onEventReceived(data: JsonData) {
        // Emits under the "VideoTransportEvent" name after conversion to a WritableMap; the log
        // line below is written even when no ReactContext exists.
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("VideoTransportEvent", data.toWritableMap())

        Loger.d("onEventReceived", "reactContext = " + (reactContext==null)+ "  data = " + data);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Loger.d("CustomView", "WidthSpec: ${MeasureSpec.toString(widthMeasureSpec)}") // 包含模式和尺寸
        Loger.d("CustomView", "HeightSpec: ${MeasureSpec.toString(heightMeasureSpec)}")
        // super measures the children first, then the group's own size is overridden from the raw
        // spec sizes, ignoring the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A zero size, as in an UNSPECIFIED spec of 0, falls back to 300 pixels, not dp, so such a
        // spec yields 300x300 px.
        setMeasuredDimension(if (width <= 0) 300 else width, if (height <= 0) 300 else height)


    }

    override fun onSnapshot() {
        snapshotOnce(true)
    }

    override fun onUDPInfoReceived(udpInfo: UdpInfo) {
        Loger.d("onUDPInfoReceived", "ip:" + udpInfo.senderIp + ", port:" + udpInfo.senderPort);
    }

    override fun openWifiManager(context: Context) {
        DataStreamProcessHelper.openWifiManager(context)
    }

    override fun releaseWifiManager() {
        DataStreamProcessHelper.releaseWifiManager()
    }

    /**
     * Guarded by its own monitor, because setBitmap writes it on the caller's thread while
     * snapshotOnce reads it on an IO thread.
     */
    private val detectionObjects = mutableListOf<DetectionObject>()

    override fun setBitmap(bmp: Bitmap, detections: List<DetectionObject>) {
        // The list is replaced as a whole under the lock, so a reader never sees a mix of two
        // frames' detections.
        synchronized(detectionObjects) {
            if(detectionObjects.isNotEmpty()){
                detectionObjects.clear()
            }
            detectionObjects.addAll(detections)
        }
        videoFrameView.setBitmap(bmp)
        if(detections.isNotEmpty()){
            // Keeps a private copy of the frame for later snapshots. Only non-empty results
            // replace it, so an empty frame never clears the last
            // hit. A null config falls back to ARGB_8888.
            lastPairDetections = Triple(System.currentTimeMillis(), detections, bmp.copy(bmp.config?:Bitmap.Config.ARGB_8888, false))
        }
    }

    override fun setFormat() {
        videoFrameView.holder.setFormat(PixelFormat.RGBA_8888)
    }

    fun setOverlap(overlap: Float? = null) {
        DataStreamProcessHelper.setOverlap(overlap);
    }

    fun setRotate(rotate: Int) {
        DataStreamProcessHelper.setRotate(rotate);
    }

    fun setThreshold(confidence: Float? = null, iou: Float? =null) {
        DataStreamProcessHelper.setThreshold(confidence, iou);
    }

    /**
     * Logs any throwable from the snapshot coroutine instead of letting it reach the default
     * handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { context, throwable ->
        Loger.e(TAG, "ctx = $context Caught exception: ${throwable.message}")
    }
    /**
     * Each call starts a fresh scope that is not tied to the view, so a snapshot can finish after
     * the view is gone.
     */
    override fun snapshotOnce(isDevice: Boolean) {
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            val last1sShot = getLast1sShot()
            // The stored frame is copied again so recycling below leaves lastPairDetections
            // intact; if a recent shot exists but its bitmap is null, the live view's frame is
            // used while the list still comes from that shot.
            val bitmap = last1sShot?.third?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                ?: videoFrameView.getBitmap()
            // Without a recent shot, the current detections are copied under the lock so later
            // setBitmap calls cannot change the list being sent.
            val list = last1sShot?.second ?: synchronized(detectionObjects) { detectionObjects.toList() }
            // Writing to a file is optional and independent of the event sent below.
            if (DataStreamProcessHelper.buildConfig.saveSnapshot) {
                val path = BitmapUtil.saveBitmapToFile(bitmap)
                Log.i(TAG, "snapshotOnce: url = $path")
            }
            val base64 = BitmapUtil.bitmapToBase64(bitmap)
            if (base64.isEmpty()) {
                Loger.d(TAG, "base64 is empty")
                return@launch
            }
            // isDevice only selects the event code and label; the image and list are the same
            // either way.
            if(isDevice) {
                DataStreamProcessHelper.createNotifyEvent(base64,list, 10, "device_snapshot")
            } else {
                DataStreamProcessHelper.createNotifyEvent(base64,list, 3, "收到一张图")
            }
            // Frees the snapshot's own copy: of the stored frame, or the one getBitmap made.
            bitmap.recycle()
        }
    }

    override fun speech(text: String) {
        DataStreamProcessHelper.notifyCustomEvent(5, "语音播报结束")
    }

    override fun startRecord(path: String?) {
        DataStreamProcessHelper.startRecord(path)
    }

    override fun startStream(deviceId: String) {
    }

    override fun stopRecord() {
        DataStreamProcessHelper.stopRecord()
    }

    override fun stopStream() {
        DataStreamProcessHelper.stopVideoStream()
    }

    @SuppressLint("SetTextI18n")
    override fun updateFrameRate(count: Int, dataSize: Long) {
        // A zero count or size leaves the overlay showing its previous text and sends no rate.
        if (count == 0 || dataSize == 0L) return
        // For example, 250000 bytes is above the limit, turns the text green and is shown as
        // "244.1 KB".
        if (isGreaterThan200KB(dataSize)) {
            overlayTextView.setTextColor(ColorStateList.valueOf(Color.GREEN))
        } else {
            overlayTextView.setTextColor(ColorStateList.valueOf(Color.RED))
        }
        overlayTextView.text = DataStreamProcessHelper.buildConfig.videoTip(count, formatDataSize(dataSize))
        // The size is narrowed to Int here, so values above Int.MAX_VALUE wrap.
        DataStreamProcessHelper.notifyRate(dataSize.toInt())
    }

    private fun isGreaterThan200KB(bytes: Long): Boolean {
        // Strictly greater, so exactly 204800 bytes still shows red.
        return bytes > 200 * 1024L
    }

    /**
     * Latest non-empty detections together with a copy of their frame, stamped with the time they were set.
     */
    private var lastPairDetections =
        Triple(System.currentTimeMillis(), listOf<DetectionObject>(), null as Bitmap?)

    /**
     * Reading the field once and destructuring it keeps the time, list and bitmap from the same
     * Triple even if setBitmap replaces it meanwhile.
     */
    private fun getLast1sShot(): Triple<Long, List<DetectionObject>, Bitmap?>? {
        var (ts, list, bitmap) = lastPairDetections
        // A shot stamped at t still counts at t+1000 ms but not at t+1001 ms.
        val isLast1s = System.currentTimeMillis() - ts <= 1000
        // The initial Triple has an empty list, so it is never returned before the first frame
        // with detections.
        if (isLast1s && list.isNotEmpty()) {
            Log.i(TAG, "getShotBitmap: ${list.size},bitmap isnull =${bitmap == null}")
            return Triple(ts, list, bitmap)
        }
        return null
    }

    override fun updateReceivedDataStatus(status: String, needReport: Boolean) {
        Loger.d("updateReceivedDataStatus", "status:" + status);
    }

    override fun startStream(deviceId: String, ip: String, port: String, isCircleShot: Boolean) {

        Log.d("BuildType", "当前构建类型是：release")

        // An address that is not IPv4 or a port that is not an integer only logs; no listening
        // starts.
        if (isIPv4(ip) && isInt(port)) {
            DataStreamProcessHelper.startUdpBroadcastListening(deviceId, ip, port, isCircleShot)
        } else {
            Log.i(TAG, "startStream 参数非法: ip=$ip,port=$port")
        }

    }

    private fun setupOverlayTextView() {
        // Full width with end-aligned text puts the text at the bottom right, 12dp from the edges,
        // and lets long text wrap onto more lines.
        overlayTextView = TextView(context).apply {

            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(ALIGN_PARENT_END)
            layoutParams.bottomMargin = dp2px(12f, context)
            layoutParams.marginEnd = dp2px(12f, context)

            setTextColor(ColorStateList.valueOf(Color.RED))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            isSingleLine = false
            ellipsize = TextUtils.TruncateAt.END
            visibility = View.VISIBLE
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            this@VideoFrameGroup.addView(this, layoutParams)
        }
    }

    override fun sendHeartBeat() {
        DataStreamProcessHelper.sendHeartBeat()
    }

}
