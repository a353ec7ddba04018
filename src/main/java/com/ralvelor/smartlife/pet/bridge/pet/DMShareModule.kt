/*
 * React Native bridge module that exposes image sharing, text sharing and saving an image into the
 * photo album to JavaScript. Sharing builds an ACTION_SEND intent and opens the system chooser
 * from the current activity. Saving first checks and decodes the file on the caller's thread, then
 * inserts it through MediaStoreUtil on an IO coroutine. Every result goes through
 * safeInvokeCallback, which turns map payloads into a WritableMap and drops the result if the
 * React context is no longer active.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.dreame.module.GlobalMainScope
import android.dreame.module.rn.utils.MediaStoreUtil
import android.dreame.module.util.LogUtil
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar

/**
 * 分享功能模块
 * 提供系统原生分享功能：支持图片和文本分享，以及保存图片到相册
 * 通过 Callback 回调返回结果：
 * - success: (true, ...)
 * - error: (false, errorMessage)
 */
class DMShareModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up under this exact string, so renaming it breaks every caller.
     */
    override fun getName(): String {
        return "DMShareModule"
    }

    /**
     * The module exports no constants.
     */
    override fun getConstants(): Map<String, Any> {
        return LinkedHashMap()
    }

    /**
     * 将文件复制到缓存目录（优先外部缓存目录）
     * @return 复制后的文件，失败时返回 null
     */
    private fun copyToAccessibleLocation(file: File): File? {
        try {
            // externalCacheDir is null when external storage is unavailable, so the internal cache
            // is the fallback.
            val cacheDir = reactApplicationContext.externalCacheDir ?: reactApplicationContext.cacheDir
            // The millisecond prefix keeps repeated copies of one file apart; for example
            // photo.jpg becomes share_<millis>_photo.jpg.
            val destFile = File(cacheDir, "share_${System.currentTimeMillis()}_${file.name}")
            
            // use closes both streams even when copyTo throws; any I/O failure reaches the catch
            // and yields null.
            FileInputStream(file).use { inputStream ->
                FileOutputStream(destFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            
            LogUtil.d(TAG, "copyToAccessibleLocation: Copied to ${destFile.absolutePath}")
            return destFile
        } catch (e: Exception) {
            LogUtil.e(TAG, "copyToAccessibleLocation failed: ${e.message}")
            return null
        }
    }

    /**
     * 分享图片
     * @param imagePath 图片路径
     * @param title 分享标题（用于弹窗标题）
     * @param callback 仅在失败时回调：(false, error:String)
     */
    @ReactMethod
    fun shareImage(imagePath: String, title: String, callback: Callback) {
        LogUtil.d(TAG, "shareImage called, imagePath: $imagePath, title: $title")
        val activity = currentActivity
        if (activity == null) {
            safeInvokeCallback(callback, false, "Activity is null")
            return
        }

        val normalizedPath = imagePath.replace("file://", "")
        val file = File(normalizedPath)
        
        if (!file.exists()) {
            LogUtil.e(TAG, "shareImage: Image file not found at path: $imagePath")
            safeInvokeCallback(callback, false, "Image not found")
            return
        }
        
        if (!file.canRead()) {
            LogUtil.e(TAG, "shareImage: Image file is not readable: $imagePath")
            safeInvokeCallback(callback, false, "Image file is not readable")
            return
        }

        try {
            // The authority must match a FileProvider declared as "<package>.fileprovider", and
            // the file must lie under its configured paths. Otherwise getUriForFile throws, and
            // the catch below reports the error.
            val shareUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, shareUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Putting the URI in ClipData lets FLAG_GRANT_READ_URI_PERMISSION cover it, so the
                // app picked in the chooser can open the stream.
                clipData = ClipData.newRawUri("image", shareUri)
            }
            
            // The callback is never invoked on success, so JavaScript gets a result from this
            // method only when sharing fails.
            val chooser = Intent.createChooser(shareIntent, title)
            activity.startActivity(chooser)
        } catch (e: Exception) {
            LogUtil.e(TAG, "shareImage failed: ${e.message}")
            safeInvokeCallback(callback, false, e.message ?: "Share failed")
        }
    }

    /**
     * 分享文本
     * @param text 分享文本内容
     * @param subject 分享主题（可选，用于弹窗标题）
     * @param callback 成功：(true, detail:Map)，失败：(false, error:String 或 detail:Map)
     */
    @ReactMethod
    fun shareText(text: String, subject: String, callback: Callback) {
        LogUtil.d(TAG, "shareText called, text: $text, subject: $subject")
        // Empty text is rejected before the activity is checked, so an empty share never reaches
        // the activity check.
        if (text.isEmpty()) {
            safeInvokeCallback(callback, false, "Share content is empty")
            return
        }

        val activity = currentActivity
        if (activity == null) {
            safeInvokeCallback(callback, false, "Activity is null")
            return
        }

        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                if (subject.isNotEmpty()) {
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                }
            }

            // Without a subject, the chooser title falls back to the fixed label "分享".
            val chooser = Intent.createChooser(shareIntent, if (subject.isNotEmpty()) subject else "分享")
            // The activity launch is posted to the UI thread. Success is reported once
            // startActivity returns, which means the chooser opened, not that the user finished
            // sharing. The outer catch covers only building the intent.
            activity.runOnUiThread {
                try {
                    activity.startActivity(chooser)
                    safeInvokeCallback(callback, true, mapOf(
                        "success" to true,
                        "message" to "Share completed successfully"
                    ))
                } catch (e: Exception) {
                    LogUtil.e(TAG, "shareText failed: ${e.message}")
                    safeInvokeCallback(callback, false, mapOf(
                        "success" to false,
                        "message" to (e.message ?: "Share failed")
                    ))
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "shareText exception: ${e.message}")
            safeInvokeCallback(callback, false, mapOf(
                "success" to false,
                "message" to (e.message ?: "Share exception")
            ))
        }
    }

    /**
     * 按当前时间生成文件名：1 为图片，2 为视频，其他无扩展名
     */
    private fun generateFileNameByTime(type: Int): String {
        // The name is built from the current time in the device's default time zone.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]
        val millisecond = calendar[Calendar.MILLISECOND]
        return when (type) {
            // Calendar.MONTH is zero-based, hence the +1 above. Fields are zero-padded to two
            // digits and milliseconds to three, which gives PIC_yyyyMMdd_HHmmssSSS.jpg.
            1 -> String.format("PIC_%d%02d%02d_%02d%02d%02d%03d.jpg", year, month, day, hour, minute, second, millisecond)
            2 -> String.format("VIDEO_%d%02d%02d_%02d%02d%02d%03d.mp4", year, month, day, hour, minute, second, millisecond)
            else -> String.format("DIOT_%d%02d%02d_%02d%02d%02d%03d", year, month, day, hour, minute, second, millisecond)
        }
    }

    /**
     * This runs on the IO dispatcher. The MediaStore insert happens there, and both outcomes
     * switch to Main before calling back.
     */
    private suspend fun insertImage(context: Context, path: String, albumName: String, fileName: String, callback: Callback) {
        try {
            MediaStoreUtil.insertImage(context, path, albumName, fileName)
            
            withContext(Dispatchers.Main) {
                // 保存成功后删除源文件
                try {
                    // This deletes the caller's own source file at imagePath, so a successful save
                    // moves the image rather than copying it.
                    File(path).delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The Boolean payload is stringified by safeInvokeCallback, so JavaScript receives
                // (true, "true").
                safeInvokeCallback(callback, true, true)
            }
        } catch (e: Throwable) {
            // The error codes from MediaStoreUtil are mapped to readable messages. Unknown codes
            // get a generic text, and any other throwable passes its own message through.
            val errorMsg = if (e is MediaStoreUtil.AccessMediaError) {
                when (e.errorCode) {
                    -1 -> "path is illegal or file not exist"
                    -5 -> "albumName is illegal"
                    -6 -> "filepath cannot convert to a image"
                    else -> "failed to save image"
                }
            } else {
                e.message ?: "Unknown error occurred"
            }
            
            withContext(Dispatchers.Main) {
                safeInvokeCallback(callback, false, errorMsg)
            }
        }
    }

    private fun saveImageToPhotosDidAlbumPub(filePath: String, albumName: String, callback: Callback) {
        // The path goes through File to normalise it, for example collapsing duplicate separators,
        // before it is handed to MediaStoreUtil.
        val path = File(filePath).path
        // The file name is fixed before launching, so it reflects the time of the request rather
        // than of the insert.
        val fileName = generateFileNameByTime(1)
        val activity = currentActivity
        
        if (activity == null) {
            safeInvokeCallback(callback, false, "Activity is null")
            return
        }

        // lifecycleScope cancels the insert when the activity is destroyed, and a cancelled job
        // never calls back. Non-lifecycle activities use GlobalMainScope, which is not tied to the
        // activity.
        if (activity is LifecycleOwner) {
            (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                insertImage(activity, path, albumName, fileName, callback)
            }
        } else {
            GlobalMainScope.launch(Dispatchers.IO) {
                insertImage(activity, path, albumName, fileName, callback)
            }
        }
    }

    @ReactMethod
    fun saveImageToAlbum(imagePath: String, albumName: String, callback: Callback) {
        LogUtil.d(TAG, "saveImageToAlbum called, imagePath: $imagePath, albumName: $albumName")
        
        // The activity is checked first so that a missing activity fails fast.
        if (currentActivity == null) {
            safeInvokeCallback(callback, false, "Activity is null")
            return
        }

        try {
            val normalizedPath = imagePath.replace("file://", "")
            val file = File(normalizedPath)
            
            if (!file.exists()) {
                LogUtil.e(TAG, "saveImageToAlbum: Image file not found at path: $normalizedPath (original: $imagePath)")
                safeInvokeCallback(callback, false, "Image not found")
                return
            }
            
            if (!file.canRead()) {
                LogUtil.e(TAG, "saveImageToAlbum: Image file is not readable: $normalizedPath")
                safeInvokeCallback(callback, false, "Image file is not readable")
                return
            }
            
            // The file is decoded only to prove it is an image. A null result, such as from a
            // non-image file, fails early instead of reaching the MediaStore.
            val bitmap = BitmapFactory.decodeFile(normalizedPath)
            if (bitmap == null) {
                safeInvokeCallback(callback, false, "Failed to decode image")
                return
            }
            
            // From here the callback fires asynchronously from insertImage, not on this thread.
            saveImageToPhotosDidAlbumPub(normalizedPath, albumName, callback)
        } catch (e: Exception) {
            LogUtil.e(TAG, "saveImageToAlbum exception: ${e.message}")
            safeInvokeCallback(callback, false, e.message ?: "Save exception")
        }
    }

    /**
     * 安全地调用 Callback，防止应用转入后台或销毁导致 Bridge 不存在而崩溃
     */
    private fun safeInvokeCallback(callback: Callback, success: Boolean, message: Any?) {
        try {
            val reactContext = reactApplicationContext
            // When the catalyst instance is gone, for example after a reload or teardown, the
            // result is logged and dropped instead of invoked.
            if (reactContext == null || reactContext.isRestricted || !reactContext.hasActiveCatalystInstance()) {
                LogUtil.e(TAG, "safeInvokeCallback skipped: React context is invalid")
                return
            }

            // Map values are converted by runtime type. Types other than String, Boolean, Int and
            // Double, including a null value, are stored as their toString text.
            if (message is Map<*, *>) {
                val writableMap = Arguments.createMap()
                message.forEach { (k, v) ->
                    val key = k.toString()
                    when (v) {
                        is String -> writableMap.putString(key, v)
                        is Boolean -> writableMap.putBoolean(key, v)
                        is Int -> writableMap.putInt(key, v)
                        is Double -> writableMap.putDouble(key, v)
                        else -> writableMap.putString(key, v.toString())
                    }
                }
                callback.invoke(success, writableMap)
            } else {
                // Any non-map message is sent as a string, so a null message arrives as "null".
                callback.invoke(success, message.toString())
            }
        } catch (e: Exception) {
            // React Native callbacks may be invoked only once, and a second invocation throws;
            // such errors are logged here rather than propagated.
            LogUtil.e(TAG, "safeInvokeCallback failed: ${e.message}")
        }
    }

    companion object {
        /**
         * Every log line in this module uses this tag.
         */
        private const val TAG = "DMShareModule"
    }
}
