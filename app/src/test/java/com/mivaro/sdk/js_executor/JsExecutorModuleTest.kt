package com.mivaro.sdk.js_executor

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import android.dreame.module.AppReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** JS's "JsExecutor" from the app's ReactPackage: headless bundles run by Rhino in JSC's place. */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowCatalystInstanceImpl::class, ShadowCatalystInstanceImpl.ShadowReactBridge::class,
        ShadowCatalystInstanceImpl.ShadowJSCExecutor::class, ShadowCatalystInstanceImpl.ShadowWritableNativeArray::class,
        ShadowNativeMaps.Map_::class, ShadowNativeMaps.NativeMap_::class],
)
class JsExecutorModuleTest {
    private val reactContext = ReactApplicationContext(RuntimeEnvironment.getApplication())
    private val module = AppReactPackage().createNativeModules(reactContext)
        .single { it.name == "JsExecutor" } as JsExecutorModule
    private val answers = LinkedBlockingQueue<List<Any?>>()
    private val callback = Callback { args -> answers.add(args.toList()) }
    private val bundle = """
        __fbBatchedBridge.registerCallableModule('Greeter', {
          hello: function () { return 'hello ' + initialProps.name; },
          count: function () { return {count: initialProps.list.length}; }
        });
    """.trimIndent()

    private fun answer(): List<Any?> = answers.poll(10, TimeUnit.SECONDS)!!

    private fun create(fileName: String): String {
        module.createExecutor(fileName, """{"name":"Ann","list":[1,2]}""", callback)
        val created = answer()
        assertEquals(created.toString(), true, created[0])
        return created[1] as String
    }

    private fun bundleFile() = File.createTempFile("bundle", ".jx").apply { writeText(bundle) }

    @Test
    fun aFileBundleRunsItsMethodsWithTheInitialProps() {
        val id = create("file://" + bundleFile().absolutePath)

        module.executeMethod(id, "Greeter", "hello", callback)
        assertEquals(listOf(true, "hello Ann"), answer())
        module.executeMethod(id, "Greeter", "count", callback)
        assertEquals(listOf(true, """{"count":2}"""), answer())
    }

    @Test
    fun aMethodThatFailsInJsIsAnsweredFalse() {
        val id = create(bundleFile().absolutePath)

        module.executeMethod(id, "Greeter", "goodbye", callback)
        assertEquals(false, answer()[0])
    }

    @Test
    fun aBundleUrlIsDownloadedToTheCacheAndRun() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/bundle.jx") { exchange ->
            val body = bundle.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/bundle.jx"
            val id = create(url)
            module.executeMethod(id, "Greeter", "hello", callback)
            assertEquals(listOf(true, "hello Ann"), answer())
            val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
            assertEquals(bundle, File(reactContext.externalCacheDir, "$md5.jx").readText())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aBundleUrlThatCannotBeFetchedIsAnsweredFalse() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/bundle.jx") { exchange -> exchange.close() }
        server.start()
        try {
            module.createExecutor("http://127.0.0.1:${server.address.port}/bundle.jx", "{}", callback)
            assertEquals(listOf(false, "failed to download jx"), answer())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aBundleUrlAnsweringNotFoundIsAnsweredFalse() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/bundle.jx") { exchange ->
            val body = "var missing = 404;".toByteArray()
            exchange.sendResponseHeaders(404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            module.createExecutor("http://127.0.0.1:${server.address.port}/bundle.jx", "{}", callback)
            assertEquals(listOf(false, "failed to download jx"), answer())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anUnknownExecutorIsAnsweredDestroyed() {
        module.executeMethod("jsc_0", "Greeter", "hello", callback)
        assertEquals(listOf(false, "jsContext is destroyed", "destroyed"), answer())
    }

    @Test
    fun aRemovedExecutorIsAnsweredDestroyed() {
        val id = create(bundleFile().absolutePath)
        module.removeExecutor(id)

        module.executeMethod(id, "Greeter", "hello", callback)
        assertEquals(listOf(false, "jsContext is destroyed", "destroyed"), answer())
    }
}
