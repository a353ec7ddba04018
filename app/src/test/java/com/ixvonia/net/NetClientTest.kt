/*
 * Runs NetClient requests against a StubHttpServer; the expected replies show that its echo path
 * answers with the method and path, the content type and the body on separate lines. setUp builds
 * a fresh NetConfigurator per test. Its request proxy records each adapter method name, and its
 * result proxy passes errors through errorHook. send builds the client, starts it with the given
 * method and waits on the main looper for success or error. The first test covers every method,
 * the JSON POST, the multipart upload and typed parsing; the second makes errorHook ask for
 * retries.
 */
package com.ixvonia.net

import com.ixvonia.awaitMain
import com.ixvonia.net.adapter.ProxyFactory
import com.ixvonia.net.config.NetConfigurator
import com.ixvonia.net.data.bean.UpLoadBean
import com.ixvonia.net.exception.RetryException
import com.ixvonia.net.proxy.BaseRequestProxyHandler
import com.ixvonia.net.proxy.BaseResultProxyHandler
import com.ixvonia.net.retrofit.retrofit.RetrofitClient
import java.io.File
import java.lang.reflect.Method
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stub.server.StubHttpServer

/**
 * Reply and User are the classes formJsonObject parses into; User becomes Reply's data.
 */
class Reply<T>(val code: Int, val data: T?)
class User(val name: String)

@RunWith(RobolectricTestRunner::class)
class NetClientTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: StubHttpServer
    private lateinit var base: String
    private val adapterCalls = ArrayList<String>()
    /**
     * Every error the result proxy sees passes through this hook; the default returns it
     * unchanged.
     */
    private var errorHook: (Throwable) -> Throwable = { it }
    private lateinit var config: NetConfigurator

    @Before
    fun setUp() {
        server = StubHttpServer(tmp.root)
        base = server.start()
        // As the tracker's NetConfigManager does: context, interceptors, a request and a result proxy.
        val interceptors = arrayListOf(Interceptor { it.proceed(it.request().newBuilder().header("X-App", "smartlife").build()) })
        // nanoTime gives each test a configuration name not used before.
        config = NetConfigurator("test-" + System.nanoTime())
        config.putConfig(103, RuntimeEnvironment.getApplication())
            .putConfig(102, interceptors)
            .addNetAdapterProxy(ProxyFactory.createNetAdapterProxy(object : BaseRequestProxyHandler() {
                // Records the method name, then calls the same method on target with the same
                // arguments; a null args array becomes an empty one.
                override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
                    adapterCalls.add(method.name)
                    return method.invoke(target, *(args ?: emptyArray()))
                }
            }))
            .addResultProxy(ProxyFactory.createResultProxy(object : BaseResultProxyHandler() {
                override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
                    val result = method.invoke(target, *(args ?: emptyArray()))
                    // Only the result of "error" goes through errorHook; every other result is
                    // returned as is.
                    return if (method.name == "error") errorHook(result as Throwable) else result
                }
            }))
            .configure()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every default request goes to echo/a with q=1.
     */
    private fun builder() = NetClient.builder().url(base + "echo/a").params("q", "1").setNetConfig(config)

    private fun send(start: (NetClient) -> Unit, builder: NetClientBuilder = builder()): String {
        var reply: Any? = null
        // Both callbacks store the reply, so awaitMain ends on either, and toString turns a
        // Throwable into its text.
        start(builder.success { reply = it }.error { reply = it }.build())
        awaitMain { reply != null }
        return reply.toString()
    }

    @Test
    fun eachMethodSendsItsRequestAndHandsBackTheReply() {
        // GET and DELETE put q into the query and send no content type or body, hence the two
        // empty lines.
        assertEquals("GET /echo/a?q=1\n\n", send({ it.get() }))
        assertEquals("POST /echo/a\napplication/x-www-form-urlencoded\nq=1", send({ it.post() }))
        assertEquals("PUT /echo/a\napplication/x-www-form-urlencoded\nq=1", send({ it.put() }))
        assertEquals("DELETE /echo/a?q=1\n\n", send({ it.delete() }))
        // postRaw sends the params as a JSON body instead of a form.
        assertEquals("POST /echo/a\napplication/json;charset=UTF-8\n{\"q\":\"1\"}", send({ it.postRaw() }))
        // The tracker's JSON POST: nested maps and lists become a JSON body.
        val nested = builder().params(hashMapOf<String, Any>("data" to mapOf("ids" to listOf(1, 2))))
        // POST_NORMAL_NO_ENCODE goes through request(), so adapterCalls records "request".
        val json = send({ it.request(RetrofitClient.POST_NORMAL_NO_ENCODE) }, nested)
        assertTrue(json, json.startsWith("POST /echo/a\napplication/json;charset=UTF-8\n{")
                && json.contains("\"q\":\"1\"") && json.contains("\"data\":{\"ids\":[1,2]}"))
        val file = tmp.newFile("photo.jpg").apply { writeText("JPEGDATA") }
        val upload = send({ it.upload() }, builder().files(arrayListOf(UpLoadBean(file, null, "image"))))
        // Upload keeps q in the query and sends the file as a multipart part named by UpLoadBean's
        // last argument, "image".
        assertTrue(upload, upload.startsWith("POST /echo/a?q=1\nmultipart/form-data"))
        assertTrue(upload, upload.contains("name=\"image\"; filename=\"photo.jpg\"") && upload.contains("JPEGDATA"))
        // One adapter call per request in order, and each of the seven server requests carries the
        // interceptor's X-App header.
        assertEquals(listOf("get", "post", "put", "delete", "postRaw", "request", "upload"), adapterCalls)
        repeat(7) { assertEquals("smartlife", server.takeRequest().getHeader("X-App")) }

        File(tmp.root, "user.json").writeText("{\"code\":0,\"data\":{\"name\":\"Ann\"}}")
        var parsed: Any? = null
        NetClient.builder().url(base + "user.json").setNetConfig(config)
            .formJsonObject(Reply::class.java, User::class.java).success { parsed = it }.build().get()
        awaitMain { parsed != null }
        assertEquals("Ann", ((parsed as Reply<*>).data as User).name)
    }

    @Test
    fun aFailedRequestIsRetriedAsTheResultHookAsksThenReachesTheErrorCallback() {
        // With the hook returning a RetryException, the 404 leads to three server requests before
        // the error callback fires.
        errorHook = { RetryException(it, 2, 0, "missing") }
        val reply = send({ it.get() }, NetClient.builder().url(base + "missing.json").setNetConfig(config))
        // The reply is the error's text, which must name HttpException and the 404 code.
        assertTrue(reply, reply.contains(HttpException::class.java.simpleName) && reply.contains("404"))
        assertEquals(3, server.requestCount)
    }
}
