package com.mivaro.sdk.js_executor

import com.mivaro.smartlife.shadows.ShadowNativeMaps
import android.dreame.module.AppReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpHandler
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
    /**
     * The blocking queue lets answer() wait for a callback that arrives on another thread.
     */
    private val answers = LinkedBlockingQueue<List<Any?>>()
    private val callback = Callback { args -> answers.add(args.toList()) }
    /**
     * The bundle registers Greeter on the batched bridge: hello reads initialProps.name, and count
     * returns an object that comes back as JSON text, e.g. list [1,2] gives {"count":2}.
     */
    private val bundle = """
        __fbBatchedBridge.registerCallableModule('Greeter', {
          hello: function () { return 'hello ' + initialProps.name; },
          count: function () { return {count: initialProps.list.length}; }
        });
    """.trimIndent()

    /**
     * `!!` fails the test if nothing arrives within ten seconds.
     */
    private fun answer(): List<Any?> = answers.poll(10, TimeUnit.SECONDS)!!

    private fun create(fileName: String): String {
        // Initial props are passed as JSON text; the answer must be [true, id], and the whole
        // answer is printed if it isn't.
        module.createExecutor(fileName, """{"name":"Ann","list":[1,2]}""", callback)
        val created = answer()
        assertEquals(created.toString(), true, created[0])
        return created[1] as String
    }

    /**
     * A new temp file per call, so tests never share a bundle file.
     */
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

        // The bundle defines no goodbye, so the call fails inside JS.
        module.executeMethod(id, "Greeter", "goodbye", callback)
        assertEquals(false, answer()[0])
    }

    /** Serves /bundle.jx with the handler on a free port while block runs with its URL. */
    private fun withBundleServer(handler: HttpHandler, block: (String) -> Unit) {
        // Port 0 lets the OS pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/bundle.jx", handler)
        server.start()
        try {
            block("http://127.0.0.1:${server.address.port}/bundle.jx")
        } finally {
            // stop(0) shuts down at once, in finally so a failing block still frees the port.
            server.stop(0)
        }
    }

    private fun reply(status: Int, text: String) = HttpHandler { exchange ->
        val body = text.toByteArray()
        // The length comes from the byte count, so non-ASCII text would still be framed correctly.
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @Test
    fun aBundleUrlIsDownloadedToTheCacheAndRun() = withBundleServer(reply(200, bundle)) { url ->
        val id = create(url)
        module.executeMethod(id, "Greeter", "hello", callback)
        assertEquals(listOf(true, "hello Ann"), answer())
        // The cache file is named by the lower-case hex MD5 of the URL string, each byte as two
        // digits, plus .jx.
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(bundle, File(reactContext.cacheDir, "$md5.jx").readText())
    }

    @Test
    fun aBundleUrlThatCannotBeFetchedIsAnsweredFalse() = withBundleServer({ exchange -> exchange.close() }) { url ->
        module.createExecutor(url, "{}", callback)
        assertEquals(listOf(false, "failed to download jx"), answer())
    }

    @Test
    fun aBundleUrlAnsweringNotFoundIsAnsweredFalse() = withBundleServer(reply(404, "var missing = 404;")) { url ->
        module.createExecutor(url, "{}", callback)
        assertEquals(listOf(false, "failed to download jx"), answer())
    }

    @Test
    fun anUnknownExecutorIsAnsweredDestroyed() {
        // jsc_0 was never created in this test, which yields the three-part destroyed answer.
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
