/*
 * Downloads a per-environment domain configuration over HTTP by trying each known base URL in
 * turn, then a stub URL, and stores the result on disk, in preferences and in a LiveData. start
 * builds the OkHttp client with the supplied DNS and registers a network monitor that refetches at
 * most once a minute until a config has been downloaded; it also fetches at once if the network is
 * up. updateDomainIpList walks the candidates and hands the first accepted response to
 * writeConfigFile, which parses the JSON, compares its MD5 with the stored one, rewrites the
 * config file when needed and swaps the active UrlIp list. start must run before
 * updateDomainIpList because the client is lateinit.
 */
package com.ixvonia.sdk.core.domain.server

import androidx.lifecycle.MutableLiveData

import com.ixvonia.log.ULog
import com.ixvonia.sdk.core.domain.callback.NetworkCallback
import com.ixvonia.sdk.core.domain.dns.ILocalDns
import com.ixvonia.sdk.core.domain.entity.CoreUrlConfig
import com.ixvonia.sdk.core.domain.entity.UrlCfg
import com.ixvonia.sdk.core.domain.entity.UrlIp
import com.ixvonia.sdk.core.domain.utils.FileUtil
import com.ixvonia.sdk.core.domain.utils.Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object UpdateDomainServer {
    const val TAG = "DomainInterceptor"
    const val CONFIG_MD5 = "CONFIG_MD5"
    const val DEFAULT_CONNECT_TIME_OUT = 20_000L // Url Request Connect TimeOut
    /**
     * Set by start and used to pick the stub IP added as the last download candidate.
     */
    private var mEnv = ""
    /**
     * Passed through Utils.getKey to choose which UrlCfg entry of a config becomes the active
     * list; start stores its key as given, while changeUrlIp maps an empty key to "default".
     */
    private var mKey = "default"
    /**
     * Becomes true once a downloaded config parses; after that start returns early and the network
     * callback stops refetching.
     */
    var isDownLoadConfig = false
    /**
     * Time of the last callback-triggered fetch, used to throttle those fetches to one per 60 s.
     */
    private var lastTime = 0L
    /**
     * Copy-on-write so the snapshot taken in updateDomainIpList and the lookup in writeConfigFile
     * stay consistent while changeUrlIp replaces the contents from another coroutine.
     */
    private val mUrlIpList = CopyOnWriteArrayList<UrlIp>()
    private lateinit var mOkHttpClient: OkHttpClient
    private lateinit var okHttpClientBuilder: OkHttpClient.Builder
    /**
     * Posted with each config that writeConfigFile accepts, except when an unchanged config came
     * from an already known URL; postValue lets the IO thread publish it.
     */
    val configLiveData = MutableLiveData<CoreUrlConfig>()


    /**
     * Reads the stream to its end once, feeding every chunk both to the digest and to a buffer, so
     * one pass over the body yields both the hash and the UTF-8 text.
     */
    private fun getMd5AndString(inputStream: InputStream): Pair<String, String> {
        val chunk = ByteArray(8192)
        val digest = MessageDigest.getInstance("MD5")
        val outputStream = ByteArrayOutputStream()

        var bytesRead: Int = inputStream.read(chunk)
        while (bytesRead != -1) {
            digest.update(chunk, 0, bytesRead)
            outputStream.write(chunk, 0, bytesRead) // 保存原始数据
            bytesRead = inputStream.read(chunk)
        }

        // Each digest byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", for a
        // 32-character string.
        val md5Hex = digest.digest().joinToString("") { "%02x".format(it) }
        val jsonString = outputStream.toString(StandardCharsets.UTF_8.name())
        return md5Hex to jsonString
    }

    class DefaultHostnameVerifier: HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    private fun initOkHttpClientBuilder(localDns: ILocalDns) :OkHttpClient.Builder{
        return OkHttpClient.Builder().apply {
            hostnameVerifier(DefaultHostnameVerifier())
            connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            readTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            writeTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            dns(localDns)
        }
    }

    /**
     * 切换当前使用的url
     */
    fun changeUrlIp(key: String, list: MutableList<UrlIp>?){
        // A null list leaves the current list untouched; a non-null one replaces it wholesale.
        mKey = if (key.isEmpty()) "default" else key
        list?.let {
            mUrlIpList.clear()
            mUrlIpList.addAll(it)
        }
    }

    fun start(env: String, key: String, localDns: ILocalDns) {
        if(isDownLoadConfig) return
        mEnv = env
        mKey = key
        okHttpClientBuilder = initOkHttpClientBuilder(localDns)
        mOkHttpClient = okHttpClientBuilder.build()
        Utils.startMonitoring(object : NetworkCallback {
            override fun onAvailable() {
                val curTime = System.currentTimeMillis()
                // Example: a callback 30 s after lastTime is ignored, one 61 s after it launches a
                // fetch and moves lastTime forward.
                if ((curTime - lastTime) > 60 * 1000 && !isDownLoadConfig) {
                    lastTime = curTime
                    GlobalScope.launch(Dispatchers.IO) { updateDomainIpList(env) }
                }
            }
            override fun onUnavailable() {}
        })
        if (Utils.isNetworkAvailable(Utils.context)) GlobalScope.launch(Dispatchers.IO) { updateDomainIpList(env) }
    }


    /**
     * Returns true when the body parsed into a config and was handled, false otherwise; a null
     * body reports 1004, while a failed parse or any exception reports 1003.
     */
    private fun writeConfigFile(response: Response, request: Request, env: String, urlIp: UrlIp, doSuccess: ((CoreUrlConfig) -> Unit)? = null, doFailed: ((code: String, msg: String?, error: Any?) -> Unit)? = null): Boolean {
        try {
            val body = response.body
            if (body != null) {
                val (md5, str) =  getMd5AndString(body.byteStream())
                val config = Utils.gson.fromJson(str, CoreUrlConfig::class.java)
                ULog.d(TAG, "updateDomainIpList success str =$str")
                if (null !=  config){
                    isDownLoadConfig = true
                    // svae is true when this download's MD5 equals the one stored for env;
                    // otherwise the new hash is stored.
                    val svae = Utils.getString("${CONFIG_MD5}_$env") == md5
                    if (!svae) Utils.putString("${CONFIG_MD5}_$env", md5)
                    val dirFile = File(Utils.context.filesDir, "config")
                    if (!dirFile.exists()) dirFile.mkdirs()
                    val file = File(dirFile, FileUtil.getConfigFileName(env))
                    val host = request.url.host
                    val isIP = Utils.isIpAddress(host)
                    // The responding host is matched against the current list: IP hosts against
                    // each entry's ips, names as a substring of baseUrl. A negative index means
                    // the responding URL is not in the list, such as the stub URL.
                    val index = mUrlIpList.indexOfFirst {
                        if (isIP) it.ips?.contains(host) == true else it.baseUrl.contains(host)
                    }
                    if (index < 0) {
                        // For an unknown URL the config is amended before saving: a missing entry
                        // for the current key gets a copy of the current list, an existing one
                        // gets the responding urlIp appended. A null or empty urlCfgList writes
                        // nothing.
                        config.urlCfgList?.takeIf { it.isNotEmpty() }?.run {
                            val cfg = firstOrNull { it.key == Utils.getKey(mKey) }
                            if (cfg == null) {
                                add(UrlCfg(Utils.getKey(mKey), CopyOnWriteArrayList(mUrlIpList)))
                            } else {
                                cfg.urlIpList?.add(urlIp)
                            }
                            FileUtil.writeFile(file.absolutePath, Utils.gson.toJson(config))
                        }
                    } else {
                        // A known URL with an unchanged hash reports success but skips the file
                        // write, list swap and LiveData post.
                        if (svae) {
                            doSuccess?.invoke(config)
                            return true
                        }
                        FileUtil.writeFile(file.absolutePath, str)
                    }
                    // If the config has no entry for the current key, the null list keeps the
                    // active list as it is.
                    changeUrlIp(mKey, config.urlCfgList?.firstOrNull { it.key == Utils.getKey(mKey) }?.urlIpList)
                    doSuccess?.invoke(config)
                    ULog.d(TAG, "updateDomainIpList config change str =$str")
                    configLiveData.postValue(config)
                    return true
                }
                ULog.d(TAG, "updateDomainIpList onFailure parse config fail")
                doFailed?.invoke("1003", "parse config fail" , null)
            } else {
                ULog.d(TAG, "updateDomainIpList onFailure response body is null")
                doFailed?.invoke("1004", "response body is null", null)
            }

        } catch (e: Exception) {
            ULog.d(TAG, "updateDomainIpList onFailure e =${e.message}")
            doFailed?.invoke("1003", e.message ,e)
        }
        return false
    }
    /**
     * Tries the current list, then the stub, stopping at the first response whose code
     * Utils.isValidCode accepts or at the first exception Utils.isValidException accepts; other
     * outcomes are recorded and the next candidate is tried.
     */
    suspend fun updateDomainIpList(env: String, doSuccess: ((CoreUrlConfig) -> Unit)? = null, doFailed: ((code: String, msg: String?, error: Any?) -> Unit)? = null) {
        if(!Utils.isNetworkAvailable(Utils.context)) {
            doFailed?.invoke("1006", "network unavailable", null)
            return
        }
        // 默认已知Url组装
        val stubbedUrlIp = UrlIp(Utils.getStubIp(mEnv))
        val list = ArrayList<UrlIp>()
        list.addAll(mUrlIpList)
        list.add(stubbedUrlIp)

        var error: Any? = null
        var errCode = ""
        var errMessage: String? = null
        list.forEach {   urlIp ->
            if(!Utils.isNetworkAvailable(Utils.context)) {
                doFailed?.invoke("1006", "network unavailable", null)
                return
            }
            val baseUrl = urlIp.let {
                val url = if (it.baseUrl.contains("http://") || it.baseUrl.contains("https://")) it.baseUrl else "https://${it.baseUrl}"
                if (url.endsWith("/")) url else "$url/"
            }
            val fileName = FileUtil.getConfigFileName(env)
            // Base URLs matching one of three fixed prefixes are sent with a fixed Host header;
            // any other URL gets none.
            val host = when {
                baseUrl.contains("http://203.0.113.1") -> "api1.service.example"
                baseUrl.contains("http://203.0.113.2:10136") -> "api2.service.example"
                baseUrl.contains("http://203.0.113.2:10165") -> "api3.service.example"
                else -> null
            }
            val request =  Request.Builder().apply {
                url("${baseUrl}appweb/glocalme/sdk/config/${fileName}")
                get()
                host?.run { header("Host", this) }
            }.build()
            try {
                // use closes the response after writeConfigFile has read the body inside the
                // block.
                mOkHttpClient.newCall(request).execute().use { response ->
                if (Utils.isValidCode(response.code)) {
                    ULog.d(TAG, "updateDomainIpList code=${response.code} url=${request.url}")
                    // An accepted code other than 200 still ends the search, reported as 1001 with
                    // the HTTP code as the error.
                    if(response.isSuccessful && response.code == 200) {
                        writeConfigFile(response, request, env, urlIp, doSuccess, doFailed)
                    } else {
                        doFailed?.invoke("1001", response.message, response.code)
                    }
                    return
                }
                // A rejected code is remembered, overwriting any earlier failure, and the loop
                // moves to the next candidate.
                errCode =  "1001"
                errMessage = response.message
                error = response.code
                }
            } catch (e: Exception) {
                ULog.d(TAG, "updateDomainIpList onFailure e =${e.message}")
                // Accepted exception types end the whole search at once with code 1002.
                if (Utils.isValidException(e)){
                    doFailed?.invoke("1002", "network error" , e)
                    return@updateDomainIpList
                }
                errMessage = e.message
                error = e
                errCode = "1002"
            }

        }
        // Reached only when every candidate failed without an early return, so the last recorded
        // failure is reported once.
        if(errCode.isNotEmpty()) doFailed?.invoke(errCode, errMessage , error)
    }
}
