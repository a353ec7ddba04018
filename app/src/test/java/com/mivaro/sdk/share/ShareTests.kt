package com.mivaro.sdk.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.content.FileProvider
import com.mivaro.sdk.share.data.getDefaultConfig
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** What the share tests share: the platform apps as installed packages, images, and the outcomes. */
object ShareTests {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The handlers as initSdk makes them at a process's start, bound to this test's app (each test
     * has a new app: the Weibo SDK registers once a process, and FileProvider keeps the folders it
     * found first).
     */
    fun freshHandlers() {
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        ReflectionHelpers.setStaticField(Class.forName("com.sina.weibo.sdk.a"), "a", false)
        ShareApi.instance.initShareApi(app, getDefaultConfig(), false)
        idle()
    }

    fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    /** Weibo, found as the SDK looks for it: by its SDK service. */
    fun installWeibo() {
        install("com.sina.weibo")
        val service = ComponentName("com.sina.weibo", "com.sina.weibo.SdkService")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service,
            IntentFilter("com.sina.weibo.action.sdkidentity").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until done, while Glide works on its own threads. */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    fun bitmap(width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }

    fun png(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** A small image where ShareSdk keeps the files it hands on. */
    fun imageFile(): File {
        val dir = File(app.getExternalFilesDir(""), "share-tmps").apply { mkdirs() }
        return File(dir, "shot.jpg").apply {
            outputStream().use { bitmap(64, 48).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }

    /** Serves a 400x300 PNG at /image.png on this machine; other paths answer 404. */
    fun imageServer(): HttpServer {
        val image = png(400, 300)
        return HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                if (exchange.requestURI.path == "/image.png") {
                    exchange.sendResponseHeaders(200, image.size.toLong())
                    exchange.responseBody.use { it.write(image) }
                } else {
                    exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                }
            }
            start()
        }
    }

    fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"

    /** ShareSdk's two callbacks, written down as words. */
    class Outcomes {
        val seen = mutableListOf<String>()
        val onResult: () -> Unit = { seen += "result" }
        val onErrorOrCancel: (ShareMedia, Boolean, Boolean, String?) -> Unit = { media, isCancel, isInstallError, _ ->
            seen += if (isCancel) "cancel $media" else "error $media" + if (isInstallError) " install" else ""
        }
    }
}
