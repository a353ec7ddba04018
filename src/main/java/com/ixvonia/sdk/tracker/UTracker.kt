/*
 * Acts as the SDK's entry point. A caller fills UTracker.Builder and calls build(), which runs
 * init: it sets up storage and SdkConfig, merges the bundled usdk-config.json with any caller map,
 * points ServiceEnvironment at the result and, while isInit is still false, starts BLE, Wi-Fi and
 * SdkInitializer. isInit then unlocks getDevice, release and deviceAuthorize; deviceAuthorize
 * picks between an externally supplied token for matching packages and the SDK's own
 * login-and-bind flow.
 */
package com.ixvonia.sdk.tracker

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.tencent.mmkv.MMKV
import com.ixvonia.sdk.tracker.base.ServiceEnvironment
import com.ixvonia.sdk.tracker.constant.Pkg
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.extension.readAssetsFile
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.task.tools.ble.BleManager
import com.ixvonia.sdk.tracker.task.tools.wifi.WifiHelper
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.IFuncInterface
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.LogPrint
import com.ixvonia.sdk.tracker.tracker.TrackerDeviceFactory
import com.ixvonia.sdk.tracker.tracker.authorFromExternal
import com.ixvonia.sdk.tracker.tracker.disconnectAws
import com.ixvonia.sdk.tracker.tracker.insideCommonLoginAndBind
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.JsonUtils
import com.ixvonia.sdk.tracker.util.KVUtils
import com.ixvonia.sdk.tracker.util.PackageUtil
import com.ixvonia.sdk.tracker.util.Utils

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * UTracker SDK
 */
@Keep
object UTracker {
    /**
     * Becomes true only at the end of a successful init and goes back to false when init gets a
     * null Application, so the one-time setup steps in init run again after that.
     */
    private var isInit = false

    /**
     * 判断是否是官方包名或 uclPkg 中的包名
     */
    @JvmStatic
    internal fun checkIsUCLApp(context: Context?): Boolean {
        // Without a context the package cannot be read, so the app is treated as not matching.
        if (context == null) {
            Log.e("UTracker", "Context is null, cannot check if it is Roamly.")
            return false
        }
        val versionInfo = PackageUtil.getVersionInfo(context)
        val packageName = versionInfo?.packageName
        // An exact match with pkgMatch wins; otherwise the package must appear in Pkg.uclPkg.
        // pkgMatch is filled by initConfig, so this depends on init having run.
        return if (SdkConfig.pkgMatch == packageName) {
            Log.d("UTracker", "匹配到官方包 ${SdkConfig.pkgMatch}")
            true
        } else {
            Pkg.uclPkg.contains(packageName)
        }
    }

    /**
     * 获取已授权的设备的实例
     */
    @JvmStatic
    fun getDevice(imei: String): ITrackerDevice? {
        if (!isInit) {
            Log.e("UTracker", "请先初始化 SDK")
            return null
        }
        // A null from the factory means no device was authorized for this imei; the error is
        // logged and null returned.
        return TrackerDeviceFactory.getTrackerDevice(imei) ?: run {
            TrackerLog.log(LogLevel.ERROR, UTracker::class.java.simpleName, "设备未授权：$imei")
            null
        }
    }

    /**
     * 释放所有设备
     */
    @JvmStatic
    fun release() {
        if (!isInit) {
            Log.e("UTracker", "请先初始化 SDK")
            return
        }
        TrackerLog.logDebug("所有设备释放", "Author")
        // The cloud connection is dropped first, then every device held by TrackerDeviceFactory is
        // released; isInit stays true, so the SDK stays usable.
        disconnectAws()
        TrackerDeviceFactory.releaseAllDevice()
    }

    @JvmStatic
    fun getVersion(): String {
        // Fixed version string, also logged at the end of init.
        return "v1.2.0"
    }

    /**
     * Readable from Java as a static getter; only init writes it, from the Builder's logOpen.
     */
    @get:JvmStatic
    var isLogOpen = false
        private set

    /**
     * Collects init settings; each setter stores its value and returns the same Builder for
     * chaining, and nothing is checked until build.
     */
    class Builder {
        private var func: IFuncInterface? = null
        private var tokenInterface: IExternalTokenInterface? = null
        private var listener: DevicePropsListener? = null
        private var app: Application? = null
        private var config: Map<String, String>? = null
        private var log: LogPrint? = null

        //默认开启日志
        private var logOpen: Boolean = true

        /**
         * Logging is on by default, so this matters only for turning it off.
         */
        fun openLog(logOpen: Boolean): Builder {
            this.logOpen = logOpen
            return this
        }

        fun setConfig(config: Map<String, String>?): Builder {
            this.config = config
            return this
        }

        fun setContext(app: Application): Builder {
            this.app = app
            return this
        }

        fun setLog(log: LogPrint?): Builder {
            this.log = log
            return this
        }

        fun setDevicePropsListener(listener: DevicePropsListener?): Builder {
            this.listener = listener
            return this
        }

        fun setFuncInterface(func: IFuncInterface?): Builder {
            this.func = func
            return this
        }

        /**
         * 设置外部token
         */
        fun setExternalToken(tokenInterface: IExternalTokenInterface?): Builder {
            this.tokenInterface = tokenInterface
            return this
        }

        /**
         * May be called more than once: a later call reapplies SdkConfig and config values but
         * skips the one-time steps while isInit is true.
         */
        fun build() {
            init(
                this.app,
                this.config,
                this.logOpen,
                this.log,
                this.listener,
                this.func,
                this.tokenInterface
            )
        }
    }

    internal fun init(
        app: Application?,
        config: Map<String, String>? = null,
        logOpen: Boolean,
        log: LogPrint? = null,
        listener: DevicePropsListener? = null,
        func: IFuncInterface?,
        tokenInterface: IExternalTokenInterface?
    ) {
        // A missing Application stops init and clears isInit, even after an earlier success, so
        // getDevice, release and deviceAuthorize reject calls until a valid init.
        if (app == null) {
            isInit = false
            Log.e("UTracker", "Application context is null, please set a valid Application context.")
            return
        }
        // Utils is set up first because deviceAuthorize later reads the context back through
        // Utils.getContext.
        Utils.init(app)
        UTracker.isLogOpen = logOpen
        if (!isInit) {
            TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "初始化mmkv")
            // MMKV must be initialized before KVUtils uses it, and both are set up only before the
            // first successful init.
            MMKV.initialize(app)
            KVUtils.getInstance().init(null)
        }
        SdkConfig.apply {
            SdkConfig.logPrinter = log
            // language is read only when func is given; tokenInterface is stored only when
            // non-null, so a later init without one keeps the earlier interface, while logPrinter
            // and funcInterface are overwritten even with null.
            func?.let { SdkConfig.language = it.getLanguage() }
            SdkConfig.funcInterface = func
            tokenInterface?.let { SdkConfig.externalTokenInterface = it }
        }
        // initConfig must come first, since initServiceEnvironment reads the SdkConfig values it
        // fills.
        initConfig(app, config)
        initServiceEnvironment()
        // Hardware and AWS setup runs only while isInit is false, so repeated build calls do not
        // set them up twice.
        if (!isInit) {
            TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "初始化蓝牙")
            TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "初始化wifi")
            TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "初始化aws")
            BleManager.getInstance().init(app)
            WifiHelper.getInstance().init(app.applicationContext)
            SdkInitializer.initialize(app)
        }
        SdkConfig.apply {
            // Replaced on every init, including with null.
            SdkConfig.devicePropsListener = listener
        }
        TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "SDK 初始化成功")
        TrackerLog.log(LogLevel.DEBUG, UTracker::class.java.simpleName, "SDK VERSION: " + getVersion())
        isInit = true
    }

    /**
     * Raw text of the bundled config asset, kept for readLocalConfig.
     */
    private var localConfig: String? = null

    internal fun initConfig(context: Context, config: Map<String, String>?) {
        // The asset is read again on every init, so readLocalConfig always sees its current
        // contents.
        localConfig = context.readAssetsFile("usdk-config.json")
        // With no caller map, or an empty one, every value comes from the asset.
        if (config == null || config.isEmpty()) {
            SdkConfig.enterpriseCode = readLocalConfig("project_info", "enterprise_code")
            SdkConfig.partnerCode = readLocalConfig("project_info", "partner_code")
            SdkConfig.appName = readLocalConfig("project_info", "app_name")
            SdkConfig.registerCountry = readLocalConfig("project_info", "register_country")
            SdkConfig.baseUrl = readLocalConfig("project_info", "base_url")
            SdkConfig.romKey = readLocalConfig("project_info", "rom_key")

            SdkConfig.appKey = readLocalConfig("ulife_info", "oauth_client_id")
            SdkConfig.channel = readLocalConfig("ulife_info", "oauth_channel")
            SdkConfig.pkgMatch = readLocalConfig("ulife_info", "pkg_match")
        } else {
            // For each key a non-empty map value wins, else the asset value is used; e.g. a map
            // holding only base_url sets baseUrl from the map and every other field from the
            // asset.
            SdkConfig.enterpriseCode = if (config["enterprise_code"].isNullOrEmpty()) {
                readLocalConfig("project_info", "enterprise_code")
            } else {
                config["enterprise_code"] ?: ""
            }
            SdkConfig.partnerCode = if (config["partner_code"].isNullOrEmpty()) {
                readLocalConfig("project_info", "partner_code")
            } else {
                config["partner_code"] ?: ""
            }
            SdkConfig.appName = if (config["app_name"].isNullOrEmpty()) {
                readLocalConfig("project_info", "app_name")
            } else {
                config["app_name"] ?: ""
            }
            SdkConfig.registerCountry = if (config["register_country"].isNullOrEmpty()) {
                readLocalConfig("project_info", "register_country")
            } else {
                config["register_country"] ?: ""
            }
            SdkConfig.baseUrl = if (config["base_url"].isNullOrEmpty()) {
                readLocalConfig("project_info", "base_url")
            } else {
                config["base_url"] ?: ""
            }
            SdkConfig.appKey = if (config["oauth_client_id"].isNullOrEmpty()) {
                readLocalConfig("ulife_info", "oauth_client_id")
            } else {
                config["oauth_client_id"] ?: ""
            }
            SdkConfig.channel = if (config["oauth_channel"].isNullOrEmpty()) {
                readLocalConfig("ulife_info", "oauth_channel")
            } else {
                config["oauth_channel"] ?: ""
            }
            SdkConfig.pkgMatch = if (config["pkg_match"].isNullOrEmpty()) {
                readLocalConfig("ulife_info", "pkg_match")
            } else {
                config["pkg_match"] ?: ""
            }
            SdkConfig.romKey = if (config["rom_key"].isNullOrEmpty()) {
                readLocalConfig("project_info", "rom_key")
            } else {
                config["rom_key"] ?: ""
            }

        }
    }

    /**
     * Looks up key inside the parent object of the cached asset; with no asset text, the lookup
     * runs on an empty JSONObject instead of parsing.
     */
    internal fun readLocalConfig(parent: String, key: String): String {
        val localConfig = localConfig
        return JsonUtils.getString(
            if (localConfig.isNullOrEmpty()) JSONObject() else JsonUtils.getJSONObject(localConfig, parent, JSONObject()),
            key
        )
    }

    /**
     * Pushes the merged base URL, partner code and enterprise code into the shared
     * ServiceEnvironment used for requests.
     */
    internal fun initServiceEnvironment() {
        ServiceEnvironment.INSTANCE.apply {
            setBASE_URL(SdkConfig.baseUrl)
            setPARTNER_CODE(SdkConfig.partnerCode)
            setENTERPRISE_CODE(SdkConfig.enterpriseCode)
        }
    }

    /**
     * 设备授权
     *
     * @param imei   授权设备的 IMEI
     * @param onComplete 授权成功回调
     * @param onError   授权失败回调
     */
    @JvmStatic
    @Synchronized
    fun deviceAuthorize(
        imei: String,
        onReady: () -> Unit,
        onComplete: () -> Unit,
        onError: (error: ULifeError) -> Unit
    ) {
        // Before init the caller still gets onError, with SDK_UN_INIT, rather than a silent
        // return.
        if (!isInit) {
            Log.e("UTracker", "请先初始化 SDK")
            Process.processError(
                ULifeException(Error.SDK_UN_INIT.value, Error.SDK_UN_INIT.code),
                Error.SDK_UN_INIT.value,
                null,
                onError
            )
            return
        }
        val trackerDevice = TrackerDeviceFactory.getTrackerDevice(imei)
        // A device instance plus a non-empty token counts as already authorized: onReady and then
        // onComplete run at once and no request is made.
        if (trackerDevice != null && !TrackTokenManager.getToken()
                .isNullOrEmpty()
        ) {
            TrackerLog.logDebug("设备已授权", "Author")
            onReady.invoke()
            onComplete.invoke()
            return
        }
        // Apps matching the package rule must supply an external token interface; without one,
        // onError gets the same SDK_UN_INIT error as an uninitialized SDK.
        if (checkIsUCLApp(Utils.getContext())) {
            TrackerLog.logDebug("Roamly 设备授权", "Author")
            SdkConfig.externalTokenInterface?.also {
                authorFromExternal(imei, it, onReady, onComplete, onError)
            } ?: run {
                TrackerLog.logError("Roamly token 刷新未设置", "Author")
                Process.processError(
                    ULifeException(Error.SDK_UN_INIT.value, Error.SDK_UN_INIT.code),
                    Error.SDK_UN_INIT.value,
                    null,
                    onError
                )
            }
        } else {
            TrackerLog.logDebug(" sdk 设备授权", "Author")
            // Every other app goes through the SDK's own login and device-binding flow.
            insideCommonLoginAndBind(imei, onReady, onComplete, onError)
        }
    }
}
