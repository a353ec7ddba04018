/*
 * Tests the base-URL manager under Robolectric against one local HTTP server that serves files
 * from a temporary folder. The class setup starts that server once and points the built-in config
 * server at it. Each test then writes the server's config for key "pet", seeds the app's cached
 * config, calls init or the interceptor, and checks which host the manager reports or its listener
 * is told. The config file, the server's per-host down flags and
 * UpdateDomainServer.isDownLoadConfig are shared by all tests in the class, so each test that
 * relies on them writes its own values first.
 */
package com.ixvonia.sdk.core.domain

import com.ixvonia.awaitMain
import com.ixvonia.net.NetClient
import com.ixvonia.net.config.NetConfigurator
import com.ixvonia.sdk.core.domain.callback.ErrorCallback
import com.ixvonia.sdk.core.domain.callback.SuccessCallback
import com.ixvonia.sdk.core.domain.callback.UrlIpListener
import com.ixvonia.sdk.core.domain.entity.UrlCfg
import com.ixvonia.sdk.core.domain.entity.UrlIp
import com.ixvonia.sdk.core.domain.interceptor.DomainInterceptor
import com.ixvonia.sdk.core.domain.server.UpdateDomainServer
import com.ixvonia.sdk.core.domain.utils.Utils
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubHttpServer

@RunWith(RobolectricTestRunner::class)
class BaseURLManagerTest {
    companion object {
        /**
         * One temporary folder for the whole class; the server serves files from it, so writing
         * configFile changes the config the server hands out.
         */
        private val www: File = Files.createTempDirectory("www").toFile()
        private val configFile = File(www, "appweb/glocalme/sdk/config/core-url-config.json")
        private lateinit var server: StubHttpServer
        private lateinit var base: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubHttpServer(www)
            // start returns the base URL of the running server; ipHost and nameHost read its port
            // later.
            base = server.start()
            // The setting that points the built-in config server at this machine.
            System.setProperty("ixvonia.stub.url", base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // The property is cleared so later test classes in the same JVM do not reach a stopped
            // server.
            System.clearProperty("ixvonia.stub.url")
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both hosts name the same server and port, so marking one address down leaves the other able
     * to answer the same paths.
     */
    private val ipHost get() = "http://127.0.0.1:${server.port}"
    private val nameHost get() = "http://localhost:${server.port}"

    @Test
    fun initFetchesAndCachesTheConfigAndAFailedHostMovesToTheNext() {
        configFile.parentFile.mkdirs()
        // In the server's copy the first host carries an IP list and the second only a base URL;
        // the cache written below lacks the second, which is how the test tells the fetched config
        // from the cached one.
        configFile.writeText("""{"urlCfgList":[{"key":"pet","urlIpList":[{"baseUrl":"$ipHost","ips":["127.0.0.1"]},{"baseUrl":"$nameHost"}]}]}""")
        // Clears any down flag left for this address, so the first host answers during init.
        server.setDown("127.0.0.1", false)
        val changes = ArrayList<String>()
        BaseURLManager.setUrlIpListener(object : UrlIpListener {
            override fun onUrlIpChange(url: UrlIp) {
                changes.add(url.baseUrl)
            }
        })
        // A config cached by an earlier run names one host; the server's copy names two.
        val cache = File(app.filesDir, "config/core-url-config.json")
        cache.parentFile!!.mkdirs()
        cache.writeText("""{"urlCfgList":[{"key":"pet","urlIpList":[{"baseUrl":"$ipHost","ips":["127.0.0.1"]}]}]}""")
        BaseURLManager.init(app, "pet", "saas1")
        // The cache gains nameHost only once init has fetched and stored the server's config, and
        // the listener must also have been told the first host.
        awaitMain { cache.readText().contains(nameHost) && changes.contains(ipHost) }
        assertEquals(ipHost, BaseURLManager.getReserveBaseUrl().baseUrl)

        // With the first host down, the request below, addressed to ipHost, can succeed only if it
        // is moved to nameHost.
        server.setDown("127.0.0.1", true)
        var reply: Any? = null
        // Both callbacks write reply, so the echo text asserted below, not reply being set, is
        // what shows the request succeeded.
        NetClient.builder().url("$ipHost/echo/x").setNetConfig(NetConfigurator("domain").apply { putConfig(103, app).configure() })
            .success { reply = it }.error { reply = it }.build().get()
        awaitMain { reply != null && changes.contains(nameHost) }
        assertEquals("GET /echo/x\n\n", reply)
        assertEquals(nameHost, BaseURLManager.getReserveBaseUrl().baseUrl)
        server.setDown("127.0.0.1", false)
    }

    @Test
    fun aFreshInstallRoutesTheDefaultKeyThroughTheShippedConfig() {
        // LocalApplication's start copied the asset config, whose hosts are on this machine.
        assertEquals("default", BaseURLManager.getCurrentKey())
        // No init call here; key and host come from what start-up copied alone.
        assertEquals("http://127.0.0.1", BaseURLManager.getReserveBaseUrl().baseUrl)
    }

    @Test
    fun aConfigWithoutTheKeyFromTheBuiltInServerKeepsTheKeysHosts() {
        // The key's only host is down, so the config comes from the built-in server, and it has
        // no entry for the key.
        configFile.parentFile.mkdirs()
        configFile.writeText("""{"urlCfgList":[{"key":"other","urlIpList":[{"baseUrl":"$ipHost"}]}]}""")
        File(app.filesDir, "config").mkdirs()
        File(app.filesDir, "config/core-url-config.json").writeText("""{"urlCfgList":[{"key":"pet","urlIpList":[{"baseUrl":"$nameHost"}]}]}""")
        server.setDown("localhost", true)
        // init fetches the config only while none has been fetched in this process.
        UpdateDomainServer.isDownLoadConfig = false
        val changes = ArrayList<String>()
        BaseURLManager.setUrlIpListener(object : UrlIpListener {
            override fun onUrlIpChange(url: UrlIp) {
                changes.add(url.baseUrl)
            }
        })
        try {
            BaseURLManager.init(app, "pet", "saas1")
            awaitMain { changes.isNotEmpty() }
            // Exactly one notification, naming nameHost: a fetched config with no entry for the
            // key neither clears the key's hosts nor moves it to another key's host.
            assertEquals(listOf(nameHost), changes)
            assertEquals(nameHost, BaseURLManager.getReserveBaseUrl().baseUrl)
        } finally {
            server.setDown("localhost", false)
            // Reset again in finally so a later test's init fetches the config anew.
            UpdateDomainServer.isDownLoadConfig = false
        }
    }

    @Test
    fun anOddReplyMovesTheRequestToTheNextHostEvenWithoutAScheme() {
        Utils.init(app)
        val mock = MockWebServer()
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.getHeader("Host")!!.startsWith("127.0.0.1")) MockResponse().setResponseCode(300).setBody("elsewhere")
                else MockResponse().setBody("ok")
        }
        mock.start(InetAddress.getByName("127.0.0.1"), 0)
        try {
            val interceptor = DomainInterceptor().apply {
                // The next host has no scheme, a form the config accepts.
                changeUrlIp(listOf(UrlIp("http://127.0.0.1:${mock.port}", listOf("127.0.0.1")), UrlIp("localhost:${mock.port}")))
            }
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            // The request names the first host, so reading "ok" means the interceptor sent it on
            // to the second, whose base URL has no scheme.
            client.newCall(Request.Builder().url("http://127.0.0.1:${mock.port}/a").build()).execute().use {
                assertEquals("ok", it.body!!.string())
            }
        } finally {
            mock.shutdown()
        }
    }

    @Test
    fun aConfigServerErrorReachesTheErrorCallback() {
        // With the file deleted, the server has no config to return for this fetch.
        configFile.delete()
        // The key's cached host is the config server (the shipped hosts serve no config).
        File(app.filesDir, "config/core-url-config.json").writeText("""{"urlCfgList":[{"key":"pet","urlIpList":[{"baseUrl":"$ipHost"}]}]}""")
        BaseURLManager.init(app, "pet", "saas1")
        var code: String? = null
        // updateReserveBaseUrl is called straight after init; code becomes "ok" on success or the
        // error type on failure.
        BaseURLManager.updateReserveBaseUrl(object : SuccessCallback {
            override fun onSuccess(urlCfgList: List<UrlCfg>) {
                code = "ok"
            }
        }, object : ErrorCallback {
            override fun onError(type: String, error: String?, data: Any?) {
                code = type
            }
        })
        awaitMain { code != null }
        // The error type is the string "1001", not a number.
        assertEquals("1001", code)
    }
}
