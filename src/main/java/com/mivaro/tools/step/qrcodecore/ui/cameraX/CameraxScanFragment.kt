/*
 * Shows a CameraX preview, runs a QR analyzer on each frame and draws the detections on a graphic
 * overlay. onViewCreated waits for the preview view to be laid out, reads the arguments, then
 * launches setUpCamera, which awaits the camera provider and calls bindCameraUseCases to bind
 * preview and analysis. Frames are analyzed on a single-thread executor, and results reach the
 * host through OnScanResultCallback. showQrOverlays draws the results on the UI thread and stops
 * the scan line. Touches the overlay does not consume drive pinch zoom and tap focus, and both
 * zoom paths share zoomJob so only one zoom request runs at a time.
 */
package com.mivaro.tools.step.qrcodecore.ui.cameraX

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.WindowMetricsCalculator
import com.mivaro.smartlife.sdk.qrcodecore_camerax.databinding.FragmentCameraxScanBinding
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analysis.AnalysisResult
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer.AnalyzeCallback
import com.mivaro.tools.step.qrcodecore.ui.cameraX.analyzer.HuaweiScanAnalyzer
import com.mivaro.tools.step.qrcodecore.ui.cameraX.api.OnScanResultCallback
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.CameraImageGraphic
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.OverlayClickCallback
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.QrcodeGraphic
import com.mivaro.tools.step.qrcodecore.ui.cameraX.utils.AspectRatioUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CameraxScanFragment : Fragment() {
    companion object {
        private const val TAG = "CameraxScanFragment"

        /**
         * The arguments carry the overlay's top offset and corner style. onViewCreated reads them
         * back under the same keys, so a key renamed here must be renamed there too.
         */
        fun newInstance(topOffset: Int, isRoundRect: Boolean = true): CameraxScanFragment {
            val arguments = Bundle()
            arguments.putInt("topOffset", topOffset)
            arguments.putBoolean("isRoundRect", isRoundRect)
            val cameraxScanFragment = CameraxScanFragment()
            cameraxScanFragment.arguments = arguments
            return cameraxScanFragment
        }
    }

    /**
     * Set by the host through setResultCallback. While it is null, results are still drawn but not
     * delivered.
     */
    private var onResultCallback: OnScanResultCallback? = null
    private lateinit var fragmentCameraBinding: FragmentCameraxScanBinding
    /**
     * Created in onViewCreated and shut down in onDestroyView. The analyzer runs on it, so it must
     * exist before bindCameraUseCases is called.
     */
    private lateinit var cameraExecutor: ExecutorService

    // Selector showing which camera is selected (front or back)
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK


    /**
     * Filled by setUpCamera only after the permission check passes. While it is null, the unbind
     * and bind calls do nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Result of the last bindToLifecycle. The torch, focus and zoom handlers read it and do
     * nothing while it is null.
     */
    private var camera: Camera? = null
    private var cameraSelector: CameraSelector? = null
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null

    private var singleTapDetector: GestureDetector? = null
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * Zoom state of the bound camera. The pinch handler reads the current ratio and its min/max
     * bounds from its latest value.
     */
    private var cameraZoomState: LiveData<ZoomState>? = null
    /**
     * Shared by the pinch zoom and the analyzer-driven zoom. While it is active, new zoom requests
     * are dropped rather than queued.
     */
    private var zoomJob: Job? = null

    /**
     * Id of the display holding the preview. It is set in onViewCreated, and displayListener
     * compares against it so changes on other displays are ignored.
     */
    private var displayId: Int = -1

    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Last known linear zoom, from 0 to 1, kept current by the zoomState observer. onZoomPreview
     * steps up from this value.
     */
    private var cameraLineZoomValue = 1.0f
    /**
     * Linear zoom captured right after binding. onZoomPreview falls back to it once the stepped
     * value passes 0.8.
     */
    private var cameraLineZoomDefaultValue = 1.0f

    /**
     * Keeps the analysis target rotation in step with the display, so frames stay oriented to the
     * screen after a rotation that does not recreate the view.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // The change is ignored when the fragment has no view. The trailing ?: Unit keeps the
        // override's result type Unit.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@CameraxScanFragment.displayId) {
                Log.i(TAG, "Rotation changed: ${view.display.rotation}")
                imageAnalyzer?.setTargetRotation(view.display.rotation)
            }
        } ?: Unit
    }

    /**
     * 清空上一次的扫描结果
     */
    fun startSpotAndShowRect() {
        // Posted to the preview view so it runs on the UI thread after layout. setUpCamera
        // re-checks permission, then unbinds everything and binds preview and analysis again.
        fragmentCameraBinding.previewView.post {
            fragmentCameraBinding.graphicOverlay.clear()
            lifecycleScope.launch {
                setUpCamera()
            }
        }
    }

    /**
     * 停止扫描
     */
    fun stopSpotAndShowRect() {
        // Only the analysis use case is unbound, so the preview keeps running while detection
        // stops. The unbind is skipped when camera permission is not granted.
        fragmentCameraBinding.previewView.post {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                cameraProvider?.unbind(imageAnalyzer)
            }
            fragmentCameraBinding.graphicOverlay.scanLineMove(false)
        }
    }

    fun setResultCallback(onScanResultCallback: OnScanResultCallback) {
        this.onResultCallback = onScanResultCallback
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit, so setTopOffset and the start/stop methods must not be called
        // before onCreateView has run.
        fragmentCameraBinding =
            FragmentCameraxScanBinding.inflate(inflater, container, false)
        return fragmentCameraBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The analysis thread and the rotation listener end with the view; onViewCreated creates
        // both again.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)
        // Deferred with post so the preview view is attached and its display is non-null before
        // displayId and the first bind read it.
        fragmentCameraBinding.previewView.post {

            // The defaults apply only when the fragment has no arguments at all. With a bundle
            // that lacks the keys, getInt gives 0 and getBoolean gives false.
            val topOffset = arguments?.getInt("topOffset") ?: 60
            val isRoundRect = arguments?.getBoolean("isRoundRect") ?: true
            fragmentCameraBinding.graphicOverlay.isRoundRect = isRoundRect
            fragmentCameraBinding.graphicOverlay.setTopOffset(topOffset)

            displayId = fragmentCameraBinding.previewView.display.displayId
            lifecycleScope.launch {
                setUpCamera()
            }
        }
        // Tapping a drawn code delivers that code's content to the host. The torch button gets
        // back whether a torch request was issued.
        fragmentCameraBinding.graphicOverlay.overlayClickCallback = object :
            OverlayClickCallback {
            override fun onOverlayClick(content: String) {
                Log.i(
                    "devuser",
                    "OverlayClickCallback onClick: ${content}"
                )
                onResultCallback?.onScanTouchSuccess(content)
            }

            override fun onFlashLightClick(enable: Boolean): Boolean {
                Log.i(
                    "devuser",
                    "onFlashLightClick onClick:"
                )
                // Returns true only when a bound camera reports a flash unit. Otherwise the torch
                // is left untouched and false is returned.
                return if (camera?.cameraInfo?.hasFlashUnit() == true) {
                    camera?.cameraControl?.enableTorch(enable)
                    true
                } else {
                    false
                }
            }
        }

        // The overlay gets every event first, and only events it does not handle reach the zoom
        // and focus detectors. Always returning true keeps the event stream coming, so the
        // detectors see whole gestures.
        fragmentCameraBinding.graphicOverlay.setOnTouchListener { view, event ->
            if (!fragmentCameraBinding.graphicOverlay.onTouchEventHandle(event)) {
                scalePreview(event)
                singleTapForFocus(event)
            }
            true
        }
    }

    fun setTopOffset(topOffset: Int) {
        // Posted so the overlay change runs on the UI thread after the preview view is laid out.
        fragmentCameraBinding.previewView.post {
            fragmentCameraBinding.graphicOverlay.setTopOffset(topOffset)
        }
    }

    /**
     * Returns silently without camera permission, leaving cameraProvider and camera as they were.
     * A later call, for example from startSpotAndShowRect, retries the setup.
     */
    private suspend fun setUpCamera() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        // Suspends the coroutine until the provider future completes, so binding only starts once
        // a provider exists.
        cameraProvider = ProcessCameraProvider.getInstance(requireContext()).await()
        bindCameraUseCases()
        with(fragmentCameraBinding) {
            // The scan-line animation starts after binding. showQrOverlays and stopSpotAndShowRect
            // stop it.
            graphicOverlay.scanLineMove(true)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun bindCameraUseCases() {

        // Screen metrics, only logged here
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(
            requireContext()
        ).bounds
        val screenWidth = metrics.width()
        val screenHeight = metrics.height()

        Log.i(TAG, "Screen metrics: $screenWidth x $screenHeight")

        // Ratio closest to the aspect ratio of the device's screen size
        val screenAspectRatio = AspectRatioUtils.aspectRatio(screenWidth, screenHeight)
        Log.i(TAG, "Preview aspect ratio: $screenAspectRatio")
        // Taken from the preview's display, so both use cases start at the current screen
        // rotation. displayListener updates the analysis rotation later.
        val rotation = fragmentCameraBinding.previewView.display.rotation

        cameraSelector =
            CameraSelector.Builder().requireLensFacing(lensFacing).build()

        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetResolution(Size(1080, 1920))
            .build()

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so slow
        // decoding skips frames instead of building a queue.
        imageAnalyzer = ImageAnalysis.Builder()
            .setTargetResolution(Size(1080, 1920))
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .build()
            .also {
                it.setAnalyzer(
                    cameraExecutor,
                    HuaweiScanAnalyzer(
                        requireContext(),
                        fragmentCameraBinding.graphicOverlay,
                        object : AnalyzeCallback {
                            // The host receives both detection lists reduced to their content
                            // strings. Only the second list is drawn, and false is returned to the
                            // analyzer.
                            override fun onAnalyzeResult(
                                bitmap: Bitmap,
                                originList: List<AnalysisResult>,
                                results: List<AnalysisResult>
                            ): Boolean {
                                Log.i(
                                    "devuser",
                                    "scan originList: $originList ,results:$results"
                                )
                                onResultCallback?.onScanQRCodeSuccess(
                                    originList.map { result ->
                                        result.content
                                    },
                                    results.map { result ->
                                        result.content
                                    }
                                )
                                showQrOverlays(bitmap, results)
                                return false
                            }

                            // Steps the linear zoom up by 0.03 per call and jumps back to the
                            // bind-time value once the step exceeds 0.8. Example: from 0.79 the
                            // next value, 0.82, is over 0.8, so the default such as 0.34 is
                            // requested instead.
                            override fun onZoomPreview() {
                                if (zoomJob != null && zoomJob?.isActive == true) {
                                    return
                                }
                                zoomJob = lifecycleScope.launch {
                                    // Exceptions from the zoom future are caught and printed, so a
                                    // failed zoom does not propagate out of the coroutine.
                                    try {
                                        var cameraZoomValue = cameraLineZoomValue + 0.03f
                                        if (cameraZoomValue > 0.8f) {
                                            cameraZoomValue = cameraLineZoomDefaultValue
                                        }
                                        Log.i("devuser", "onZoomPreview: cameraZoomValue:$cameraZoomValue")
                                        camera?.cameraControl?.setLinearZoom(cameraZoomValue)?.await()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onSizeChange(width: Int, height: Int) {

                            }
                        }
                    )
                )
            }



        // Everything is unbound before rebinding, so repeated calls from startSpotAndShowRect
        // never bind the same use cases twice.
        cameraProvider?.unbindAll()

        // Observers of the previous camera are removed, so repeated binding does not stack
        // duplicate state and zoom observers on viewLifecycleOwner.
        camera?.let {
            val cameraInfo = it.cameraInfo
            removeCameraStateObservers(cameraInfo)
            cameraInfo.zoomState.removeObservers(viewLifecycleOwner)
        }


        try {
            // Bound to the fragment itself rather than its view, so CameraX opens and closes the
            // camera with the fragment's lifecycle. cameraSelector was assigned just above, so the
            // !! holds here.
            camera = cameraProvider?.bindToLifecycle(
                this, cameraSelector!!, preview, imageAnalyzer
            )

            // The surface provider is attached after binding, and from then on the preview draws
            // into previewView.
            preview?.setSurfaceProvider(fragmentCameraBinding.previewView.surfaceProvider)
            observeCameraState(camera?.cameraInfo!!)

            cameraZoomState = camera?.cameraInfo?.zoomState
            // 0.34 is used only when zoomState has no value yet. Whatever value results also
            // becomes the default that onZoomPreview resets to.
            cameraLineZoomValue = cameraZoomState?.value?.linearZoom ?: 0.34f
            cameraLineZoomDefaultValue = cameraLineZoomValue
            // Tracks every zoom change, from pinch or from onZoomPreview, so the next step starts
            // from the real value.
            cameraZoomState?.observe(viewLifecycleOwner, Observer { zoomState ->
                Log.i(
                    "devuser",
                    "bindCameraUseCases: zoomState:${zoomState.zoomRatio} ${zoomState.linearZoom}"
                )
                cameraLineZoomValue = zoomState.linearZoom
            })

        } catch (exc: Exception) {
            // A failed bind is only logged; no retry is made here.
            Log.e(TAG, "Use case binding failed", exc)
        }
    }

    @SuppressLint("RestrictedApi", "MissingPermission")
    private suspend fun focusOnPosition(x: Float, y: Float, isFromTapEvent: Boolean = false) {
        Log.i("CameraUI", "focusPosition x:${x} y:${y}")
        val tapPoint: MeteringPoint = with(fragmentCameraBinding) {
            previewView.meteringPointFactory.createPoint(x, y)
        }
        val action: FocusMeteringAction = with(FocusMeteringAction.Builder(tapPoint, FocusMeteringAction.FLAG_AF)) {
            build()
        }
        try {
            Log.i("CameraUI", "Focus camera")
            // Suspends until the focus action finishes. Success is only logged, and a failed or
            // cancelled action lands in the catch.
            camera?.cameraControl?.startFocusAndMetering(action)?.await()?.let {result ->
                if (result.isFocusSuccessful) {
                    Log.i("CameraUI", "Focus camera success")
                }
            }
        } catch (e: Exception) {
            Log.e("CameraUI", "Error focus camera:e")
        }
    }

    private fun singleTapForFocus(event: MotionEvent) {
        // Created lazily on the first touch and then reused, because the detector tracks state
        // across the events of one gesture.
        if (singleTapDetector == null) {
            singleTapDetector = GestureDetector(requireContext(), object: GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    Log.i("CameraUI", "Single tap confirmed with event:${e}")
                    // Launched in a coroutine because focusOnPosition suspends on the camera
                    // future.
                    lifecycleScope.launch { focusOnPosition(e.x, e.y, isFromTapEvent = true) }
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
        singleTapDetector?.onTouchEvent(event)
    }

    /**
     * Multiplies the current zoom ratio by the pinch scale and clamps it to the camera's range.
     * Example: ratio 2.0 with scale factor 1.5 gives 3.0, which a maximum of 2.5 cuts down to 2.5.
     */
    private fun scalePreview(event: MotionEvent) {
        if (scaleDetector == null) {
            scaleDetector = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Nothing happens until the zoom state has a value. The 4f and 1f bounds apply
                    // only if that value disappears between reads.
                    cameraZoomState?.value?.let {
                        val currentZoom = it.zoomRatio
                        Log.d("CameraUI",
                            "Scale factor:${detector.scaleFactor} " +
                                "current:${currentZoom} " +
                                "linear:${it.linearZoom} " +
                                "maxZoomRatio:${it.maxZoomRatio} " +
                                "minZoomRatio:${it.minZoomRatio}")
                        var target = detector.scaleFactor * currentZoom
                        val maxZoom = cameraZoomState?.value?.maxZoomRatio ?: 4f
                        val minZoom = cameraZoomState?.value?.minZoomRatio ?: 1f
                        if (target > maxZoom) {
                            target = maxZoom
                        }
                        if (target < minZoom) {
                            target = minZoom
                        }
                        // 上一次缩放未完成时跳过
                        if (zoomJob != null && zoomJob?.isActive == true) {
                            return true
                        }
                        zoomJob = lifecycleScope.launch {
                            try {
                                Log.i("devuser", "onZoomPreview: cameraZoomValue:$currentZoom")
                                camera?.cameraControl?.setZoomRatio(target)?.await()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Returning true tells the detector the event was used, so the next scale
                    // factor is measured from here even when the zoom was skipped.
                    return true
                }
            })
        }
        Log.i("CameraUI", "scalePreview onTouchEvent")
        scaleDetector?.onTouchEvent(event)
    }

    private fun showQrOverlays(
        bitmap: Bitmap,
        analysisResults: List<AnalysisResult>,
    ) {
        // Runs on the UI thread because it is reached from the analyzer callback. The analyzed
        // frame is drawn as the background, then one QrcodeGraphic per result.
        requireActivity().runOnUiThread {
            // Cleared first so markers from an earlier frame do not remain.
            fragmentCameraBinding.graphicOverlay.clear()
            fragmentCameraBinding.graphicOverlay.setImageSourceInfo(
                bitmap.width,
                bitmap.height,
                false
            )
            fragmentCameraBinding.graphicOverlay.addBgGraphic(
                CameraImageGraphic(
                    fragmentCameraBinding.graphicOverlay,
                    bitmap
                )
            )
            // A single result gets a marker only when QrScanConfig.showOneGuideArrow is set. An
            // empty list draws only the background.
            if (analysisResults.size > 1 || QrScanConfig.showOneGuideArrow) {
                // 超过1个才展示按钮，或者单一二维码时按照配置决定是否展示出来
                for (item in analysisResults) {
                    fragmentCameraBinding.graphicOverlay.add(
                        QrcodeGraphic(
                            fragmentCameraBinding.graphicOverlay,
                            item
                        )
                    )
                }
            }

            fragmentCameraBinding.graphicOverlay.scanLineMove(false)
            // Requests a redraw once all graphics are added.
            fragmentCameraBinding.graphicOverlay.postInvalidate()
        }
    }

    /**
     * Only logs state types and error codes; nothing here reacts to them. The observer is tied to
     * viewLifecycleOwner, and the next bind removes it through removeCameraStateObservers.
     */
    private fun observeCameraState(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.observe(viewLifecycleOwner) { cameraState ->
            run {
                when (cameraState.type) {
                    CameraState.Type.PENDING_OPEN -> {
                        Log.i(TAG, "CameraState: Pending Pending Open")
                    }
                    CameraState.Type.OPENING -> {
                        Log.i(TAG, "CameraState: Pending Opening")
                    }
                    CameraState.Type.OPEN -> {
                        Log.i(TAG, "CameraState: Open")
                    }
                    CameraState.Type.CLOSING -> {
                        Log.i(TAG, "CameraState: Closing")
                    }
                    CameraState.Type.CLOSED -> {
                        Log.i(TAG, "CameraState: Closed")
                    }
                }
            }
            cameraState.error?.let { error ->
                when (error.code) {
                    CameraState.ERROR_STREAM_CONFIG -> {
                        Log.i(TAG, "Stream config error")
                    }
                    CameraState.ERROR_CAMERA_IN_USE -> {
                        Log.i(TAG, "Camera in use")
                    }
                    CameraState.ERROR_MAX_CAMERAS_IN_USE -> {
                        Log.i(TAG, "Max cameras in use")
                    }
                    CameraState.ERROR_OTHER_RECOVERABLE_ERROR -> {
                        Log.i(TAG, "Other recoverable error")
                    }
                    CameraState.ERROR_CAMERA_DISABLED -> {
                        Log.i(TAG, "Camera disabled")
                    }
                    CameraState.ERROR_CAMERA_FATAL_ERROR -> {
                        Log.i(TAG, "Fatal error")
                    }
                    CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED -> {
                        Log.i(TAG, "Do not disturb mode enabled")
                    }
                }
            }
        }
    }

    private fun removeCameraStateObservers(cameraInfo: CameraInfo) {
        // Called before each rebind with the old camera's info, so its state observer is not left
        // attached.
        cameraInfo.cameraState.removeObservers(viewLifecycleOwner)
    }
}
