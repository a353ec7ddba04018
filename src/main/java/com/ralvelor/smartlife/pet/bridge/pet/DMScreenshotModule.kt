/*
 * Captures one React-rendered view into an image file in the app cache and reports the file path
 * to JS through a callback. captureViewWithTag reads the options, then queues a UIBlock that
 * resolves the tag to a native view. It then draws that view into a bitmap on the activity's UI
 * thread and hands the bitmap to a single background thread, which encodes and writes it. The
 * result goes back to the UI thread before the callback runs. Every path ends in one
 * safeInvokeCallback call, which drops the result if the React context is no longer active.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.util.LogUtil
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * 截图模块
 */
class DMScreenshotModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    
    private val TAG = "DMScreenshotModule"
    
    /**
     * One worker thread, so when captures overlap their encode and write steps run one after
     * another in submission order.
     */
    private val saveExecutor = Executors.newSingleThreadExecutor()
    
    /**
     * JS looks up this module by the name returned here.
     */
    override fun getName(): String {
        return "DMScreenshotModule"
    }
    
    /**
     * The module exports no constants to JS.
     */
    override fun getConstants(): Map<String, Any> {
        return mutableMapOf()
    }
    
    // ==================== 工具方法 ====================
    
    private fun captureView(view: View): Bitmap? {
        // Returns a bitmap the size of the view, or null when the view has no size yet or drawing
        // throws. The caller owns the bitmap and must recycle it. A 1080x600 view needs 1080 × 600
        // × 4 = 2,592,000 bytes at ARGB_8888.
        return try {
            // 检查 View 是否已经 layout
            if (view.width <= 0 || view.height <= 0) {
                LogUtil.e(TAG, "View not laid out, width: ${view.width}, height: ${view.height}")
                return null
            }
            
            // 只截取当前 View
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The canvas writes into the bitmap, and view.draw renders this view and its children
            // at the view's own origin. The caller runs this on the UI thread.
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            LogUtil.e(TAG, "captureView failed: ${e.message}")
            null
        }
    }
    
    /**
     * 安全调用 Callback
     */
    private fun safeInvokeCallback(callback: Callback, success: Boolean, message: String) {
        // React Native allows a Callback to be invoked only once, and each path in
        // captureViewWithTag calls this exactly once. When the context is restricted or has no
        // active catalyst instance, the result is dropped instead. Errors from invoke are logged
        // and swallowed.
        try {
            val reactContext = reactApplicationContext
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                LogUtil.e(TAG, "safeInvokeCallback skipped: React context is invalid")
                return
            }
            callback.invoke(success, message)
        } catch (e: Exception) {
            LogUtil.e(TAG, "safeInvokeCallback failed: ${e.message}")
        }
    }
    
    /**
     * 发送事件
     */
    private fun sendEvent(eventName: String, data: Map<String, Any>) {
        // String, Boolean, Int and Double keep their types in the event map, while any other value
        // is sent as its toString(). For example, 5L arrives as "5". The event is silently dropped
        // when the React context is inactive.
        try {
            val reactContext = reactApplicationContext
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                return
            }
            val params = com.facebook.react.bridge.Arguments.createMap()
            data.forEach { (key, value) ->
                when (value) {
                    is String -> params.putString(key, value)
                    is Boolean -> params.putBoolean(key, value)
                    is Int -> params.putInt(key, value)
                    is Double -> params.putDouble(key, value)
                    else -> params.putString(key, value.toString())
                }
            }
            reactContext
                .getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
        } catch (e: Exception) {
            LogUtil.e(TAG, "sendEvent failed: ${e.message}")
        }
    }
    
    // ==================== 截图方法 ====================
    
    /**
     * 指定 View 截图
     * 通过 reactTag 找到 View 后进行截图
     * 
     * @param viewTag 要截图的 View 的 reactTag
     * @param params 参数：quality(质量 0-1), format(格式 png/jpg)
     * @param callback 回调 (success, pathOrError)
     */
    @ReactMethod
    fun captureViewWithTag(
        viewTag: Int,
        params: ReadableMap,
        callback: Callback
    ) {
        // The callback receives (true, filePath) on success, or (false, message) on failure.
        LogUtil.d(TAG, "captureViewWithTag called, tag: $viewTag")
        
        // The activity is captured here because both capture and result delivery are posted
        // through its runOnUiThread.
        val activity = currentActivity
        if (activity == null) {
            safeInvokeCallback(callback, false, "Activity is null")
            return
        }
        
        // 解析参数
        val quality = if (params.hasKey("quality") && !params.isNull("quality")) {
            // quality defaults to 1.0 when the key is missing or null.
            params.getDouble("quality")
        } else {
            1.0
        }
        // format defaults to "png". Later, any value other than jpg or jpeg (in any letter case)
        // is also saved as PNG.
        val format = if (params.hasKey("format") && !params.isNull("format")) {
            params.getString("format") ?: "png"
        } else {
            "png"
        }
        
        LogUtil.d(TAG, "captureViewWithTag params: quality=$quality, format=$format")
        
        // 通过 UIManager 在主线程中获取 View 并截图
        val uiManager: com.facebook.react.uimanager.UIManagerModule? = reactApplicationContext.getNativeModule(com.facebook.react.uimanager.UIManagerModule::class.java)
        if (uiManager == null) {
            LogUtil.e(TAG, "UIManagerModule not found")
            safeInvokeCallback(callback, false, "UIManagerModule not found")
            return
        }
        
        // The UIBlock runs on the UI thread after the pending view operations are applied, so the
        // native view for the tag can be looked up there.
        uiManager.addUIBlock(object : com.facebook.react.uimanager.UIBlock {
            override fun execute(nativeViewHierarchyManager: com.facebook.react.uimanager.NativeViewHierarchyManager) {
                try {
                    // A null view is reported as "View not found". Any exception thrown during the
                    // lookup goes to the outer catch and is reported with an "Exception:" message.
                    val view = nativeViewHierarchyManager.resolveView(viewTag)
                        ?: run {
                            val error = "View not found"
                            LogUtil.e(TAG, "captureViewWithTag failed: $error")
                            safeInvokeCallback(callback, false, error)
                            // This return leaves execute() itself, so no capture is attempted.
                            return
                        }
                    
                    // 直接在 Activity 的 UI 线程中截图
                    activity.runOnUiThread {
                        // runOnUiThread runs the block at once if the caller is already on the UI
                        // thread; otherwise it posts the block.
                        try {
                            // 截取指定 View
                            val bitmap = captureView(view)
                            
                            if (bitmap == null) {
                                val error = "Screenshot failed"
                                LogUtil.e(TAG, "captureViewWithTag failed: $error")
                                safeInvokeCallback(callback, false, error)
                                // This leaves only the posted block; nothing is queued for saving.
                                return@runOnUiThread
                            }
                            
                            // 在后台线程保存文件
                            saveExecutor.execute {
                                // Encoding and disk writes happen off the UI thread. This task now
                                // owns the bitmap, and its finally block recycles it whether or
                                // not the save succeeds.
                                try {
                                    // 确定文件格式
                                    val fileExtension = when (format.lowercase()) {
                                        "jpg", "jpeg" -> "jpg"
                                        else -> "png"
                                    }
                                    // Extension and encoder come from the same lowercase test, so
                                    // the file name always matches its encoding. "JPEG" gives jpg
                                    // and JPEG, while "webp" gives png and PNG.
                                    val compressFormat = when (format.lowercase()) {
                                        "jpg", "jpeg" -> Bitmap.CompressFormat.JPEG
                                        else -> Bitmap.CompressFormat.PNG
                                    }
                                    // Quality is clamped to 0..1 and then scaled: 0.85 becomes 85,
                                    // 1.5 becomes 100 and -0.2 becomes 0. The PNG encoder ignores
                                    // this value.
                                    val qualityValue = (quality.coerceIn(0.0, 1.0) * 100).toInt()
                                    
                                    // 保存到缓存目录
                                    val screenshotsDir = File(reactApplicationContext.cacheDir, "screenshots")
                                    // The result of mkdirs is not checked. If the directory cannot
                                    // be created, FileOutputStream throws, and the save is
                                    // reported as "Failed to save image".
                                    if (!screenshotsDir.exists()) {
                                        screenshotsDir.mkdirs()
                                    }
                                    // Names have the form screenshot_<millis>.png or
                                    // screenshot_<millis>.jpg.
                                    val fileName = "screenshot_${System.currentTimeMillis()}.${fileExtension}"
                                    val filePath = File(screenshotsDir, fileName).absolutePath
                                    
                                    // 保存文件
                                    FileOutputStream(filePath).use { fos ->
                                        bitmap.compress(compressFormat, qualityValue, fos)
                                    }
                                    // This line is reached only after use has closed the stream,
                                    // so the file is fully written before the path is reported.
                                    LogUtil.d(TAG, "captureViewWithTag success: $filePath")
                                    
                                    // 成功回调
                                    activity.runOnUiThread {
                                        // The callback is posted back to the UI thread. The bitmap
                                        // may be recycled before this runs, but the callback needs
                                        // only the path string.
                                        safeInvokeCallback(callback, true, filePath)
                                    }
                                } catch (e: Exception) {
                                    // Encode or write errors return false with the exception
                                    // message.
                                    val errorMsg = "Failed to save image: ${e.message}"
                                    LogUtil.e(TAG, "captureViewWithTag save failed: ${e.message}")
                                    activity.runOnUiThread {
                                        safeInvokeCallback(callback, false, errorMsg)
                                    }
                                } finally {
                                    bitmap.recycle()
                                }
                            }
                        } catch (e: Exception) {
                            // This catch covers failures while capturing on the UI thread. It
                            // reports directly because it is already on that thread.
                            val errorMsg = "Capture failed: ${e.message}"
                            LogUtil.e(TAG, "captureViewWithTag capture failed: ${e.message}")
                            safeInvokeCallback(callback, false, errorMsg)
                        }
                    }
                } catch (e: Exception) {
                    // This catches anything thrown inside the UIBlock itself, including errors
                    // from resolving the view.
                    val errorMsg = "Exception: ${e.message}"
                    LogUtil.e(TAG, "captureViewWithTag exception: ${e.message}")
                    safeInvokeCallback(callback, false, errorMsg)
                }
            }
        })
    }
}
