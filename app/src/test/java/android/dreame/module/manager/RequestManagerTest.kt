/*
 * Exercises RequestManager and FileUploadUtils through the Flutter channel. playDart registers a
 * handler for FlutterBridgeService.CHANNEL on the MAIN engine's Dart executor. The handler records
 * each call's arguments in dartSaw, performs the HTTP request with HttpURLConnection and answers
 * with a result map. Each test queues its calls, idles the main looper, and then reads the
 * callback outcomes in call order. FileUploadUtils.upload is called directly, and its response is
 * checked before the bridge calls begin.
 */
package android.dreame.module.manager

import android.dreame.module.flutter.FlutterBridgeService
import android.dreame.module.util.FileUploadUtils
import android.mivaro.module.callback.RequestCallBack
import android.os.Looper
import com.mivaro.smartlife.flutter.engine.FlutterEngineId
import com.mivaro.stubs.server.AppServers
import io.flutter.embedding.engine.FlutterEngineCache
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Requests through the Flutter bridge (the test plays Dart's side) and uploads to a presigned URL. */
@RunWith(RobolectricTestRunner::class)
class RequestManagerTest {
    private val server = AppServers()
    /**
     * The argument map of each bridge call, in the order the handler received them.
     */
    private val dartSaw = mutableListOf<Map<*, *>>()

    /** What the callback got: "success: body" or "error code: msg". */
    private val outcomes = mutableListOf<String>()
    private val callback = object : RequestCallBack() {
        override fun onSuccess(responseStr: String) {
            outcomes += "success: $responseStr"
        }

        override fun onError(code: Int, msg: String) {
            outcomes += "error $code: $msg"
        }
    }

    @Before
    fun playDart() {
        // The engine is read from the cache, not created here, so it must exist before each test.
        val dart = FlutterEngineCache.getInstance().get(FlutterEngineId.MAIN.id).dartExecutor
        dart.setDartHandler(FlutterBridgeService.CHANNEL) { call, result ->
            val args = call.arguments as Map<*, *>
            dartSaw += args
            val params = args["requestParams"] as Map<*, *>
            if (params["url"] == "fail://") {
                result.error("-1", "no route", null)
                return@setDartHandler
            }
            val connection = URL(params["url"] as String).openConnection() as HttpURLConnection
            // Upload calls PUT the bytes given in requestParams; other calls use requestType as
            // the HTTP method.
            if (args["messageName"] == "upload") {
                connection.requestMethod = "PUT"
                connection.doOutput = true
                connection.outputStream.use { it.write(params["bytes"] as ByteArray) }
            } else {
                connection.requestMethod = params["requestType"] as String
            }
            val status = connection.responseCode
            // HttpURLConnection's inputStream throws for status 400 and above, so the body is
            // taken from errorStream there.
            val body = (if (status < 400) connection.inputStream else connection.errorStream).readBytes()
            // The reply always carries code "0"; the test expects RequestManager to decide by
            // statusCode, so the 404 for bucket/none becomes "error -1: not found".
            result.success(hashMapOf("code" to "0", "response" to body, "statusCode" to status,
                "contentType" to connection.contentType, "headers" to HashMap<String, String>()))
        }
    }

    @After
    fun tearDown() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun uploadsThenReadsBackThroughTheBridge() {
        // The query string stays on the URL, but the server stores the object under its path
        // alone, as the key /bucket/report.txt shows.
        val url = server.baseUrl() + "bucket/report.txt?signature=abc"
        FileUploadUtils.upload(url, "report.txt", "hello".toByteArray()).use { assertEquals(200, it.code) }
        assertEquals("hello", String(server.objects["/bucket/report.txt"]!!))

        // Reading the uploaded URL back with GET must return "hello".
        RequestManager.request(url, RequestManager.TYPE.GET, null, callback)
        RequestManager.request(server.baseUrl() + "bucket/none", RequestManager.TYPE.GET, null, callback)
        RequestManager.uploadFile(mapOf("url" to server.baseUrl() + "bucket/b.bin", "bytes" to byteArrayOf(1, 2)), callback)
        idle()
        // Outcomes arrive in call order: the read back, the 404, then the upload with an empty
        // body.
        assertEquals(listOf("success: hello", "error -1: not found", "success: "), outcomes)
        // messageName tells request calls and upload calls apart for the handler.
        assertEquals(listOf("request", "request", "upload"), dartSaw.map { it["messageName"] })
        assertEquals(listOf<Byte>(1, 2), server.objects["/bucket/b.bin"]!!.toList())
    }

    @Test
    fun reportsBridgeFailuresAsErrors() {
        RequestManager.request("fail://", RequestManager.TYPE.POST, "{}", callback)
        RequestManager.request("", RequestManager.TYPE.POST, "{}", callback)
        idle()
        assertEquals(2, outcomes.size)
        assertEquals("no route", JSONObject(outcomes[0].removePrefix("error -1: ")).getString("msg"))
        // The second call also reaches onError with code -1, its JSON carrying code -1.
        assertEquals(-1, JSONObject(outcomes[1].removePrefix("error -1: ")).getInt("code"))
        assertEquals(1, dartSaw.size)
    }
}
