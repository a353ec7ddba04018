/*
 * Entry point of the SDK: a builder collects the application, config map, logging and callback
 * hooks, then init builds the UTracker, merges settings from an assets file with the supplied map,
 * and sets the initialised flag. Device lookup, authorisation and release each check that flag
 * first and return early when init has not completed. Device instances come from PetPhoneRegistry,
 * keyed by IMEI. Authorisation skips the tracker call when a registered device and a non-empty
 * token already exist.
 */
package com.ixvonia.sdk.petphone

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.readAssetsFile
import com.ixvonia.sdk.tracker.LogConfig
import com.ixvonia.sdk.tracker.TrackerLog
import com.ixvonia.sdk.tracker.PetPhoneRegistry
import com.ixvonia.sdk.tracker.UTracker
import com.ixvonia.sdk.tracker.constant.Pkg
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.IFuncInterface
import com.ixvonia.sdk.tracker.tracker.LogPrint
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.JsonUtils
import com.ixvonia.sdk.tracker.util.PackageUtil
import org.json.JSONObject

@Keep
object ULife {

    /**
     * Raw text from the context's readAssetsFile call, set by initConfig and parsed again on each
     * readLocalConfig call.
     */
    private var localConfig: String? = null

    internal fun init(
        app: Application?,
        config: Map<String, String>? = null,
        logOpen: Boolean,
        log: LogPrint? = null,
        listener: DevicePropsListener? = null,
        func: IFuncInterface?,
        tokenInterface: IExternalTokenInterface?
    ) {
        // Without an Application nothing is built and isInit is forced false, so later getDevice
        // and deviceAuthorize calls bail out.
        if (app == null) {
            isInit = false
            Log.e(
                "ULife",
                "Application context is null, please set a valid Application context."
            )
            return
        }

        // 初始化 UTracker
        UTracker.Builder()
            .setContext(app)
            .setExternalToken(tokenInterface)
            .setFuncInterface(func)
            .setConfig(config)
            .openLog(logOpen)
            .setDevicePropsListener(listener)
            .setLog(log)
            .build()

        // 如果你有日志
        LogConfig.setLogPrinter(log)
        // Runs after UTracker is built and the log printer is set; a null config sends every
        // lookup to the local file.
        initConfig(
            app, config
        )
        this.isLogOpen = logOpen
        TrackerLog.log(LogLevel.DEBUG, "ULife", "SDK 初始化成功")

        TrackerLog.log(LogLevel.DEBUG, "ULife", "SDK VERSION: ${getVersion()}")
        // Set last, so the flag becomes true only if every step above returned without throwing.
        isInit = true
    }

    internal fun initConfig(
        context: Context,
        config: Map<String, String>?
    ) {
        localConfig = context.readAssetsFile()
        // A null or empty map takes the all-local path; a non-empty map is checked key by key.
        if (config == null || config.isEmpty()) {
            // 没有配置，全部用本地
            readLocalConfig("project_info", "enterprise_code")
            readLocalConfig("project_info", "partner_code")
            readLocalConfig("project_info", "app_name")
            readLocalConfig("project_info", "base_url")
            readLocalConfig("ulife_info", "oauth_client_id")
            LogConfig.setChannel(readLocalConfig("ulife_info", "oauth_channel"))
            LogConfig.setPackageMatch(readLocalConfig("ulife_info", "pkg_match"))
            return
        }

        // 有配置,配置哪些用配置的，缺失的用本地的
        var enterpriseCode = config["enterprise_code"]
        if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
            "project_info",
            "enterprise_code"
        ) else {
            config["enterprise_code"]
        }
        enterpriseCode = config["partner_code"]
        if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
            "project_info",
            "partner_code"
        ) else {
            config["partner_code"]
        }
        enterpriseCode = config["app_name"]
        if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
            "project_info",
            "app_name"
        ) else {
            config["app_name"]
        }
        enterpriseCode = config["base_url"]
        if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
            "project_info",
            "base_url"
        ) else {
            config["base_url"]
        }
        enterpriseCode = config["oauth_client_id"]
        if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
            "ulife_info",
            "oauth_client_id"
        ) else {
            config["oauth_client_id"]
        }
        // Example: if config has no oauth_channel, the lookup gives null and the channel is read
        // from ulife_info.oauth_channel; if it maps to "wx", then "wx" is passed to setChannel.
        enterpriseCode = config["oauth_channel"]
        LogConfig.setChannel(
            if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
                "ulife_info",
                "oauth_channel"
            ) else {
                config["oauth_channel"]
            }
        )
        // Same fallback for the package match, which checkIsUCLApp later compares with the app's
        // own package name.
        enterpriseCode = config["pkg_match"]
        LogConfig.setPackageMatch(
            if (enterpriseCode.isNullOrEmpty()) readLocalConfig(
                "ulife_info",
                "pkg_match"
            ) else {
                config["pkg_match"]
            }
        )

    }

    /**
     * Reads key from the parent section of localConfig; the empty JSONObject is passed as the
     * default for when that section cannot be found.
     */
    internal fun readLocalConfig(parent: String, key: String): String {
        return JsonUtils.getString(
            JsonUtils.getJSONObject(localConfig, parent, JSONObject()), key
        )
    }


    /**
     * Holds init arguments until build; logOpen defaults to true unless openLog is called.
     */
    class Builder() {
        private var app: Application? = null
        private var config: Map<String, String>? = null
        private var logOpen: Boolean = true
        private var log: LogPrint? = null
        private var listener: DevicePropsListener? = null
        private var tokenInterface: IExternalTokenInterface? = null
        private var func: IFuncInterface? = null

        fun setContext(app: Application): Builder {
            this.app = app
            return this
        }

        fun setConfig(config: Map<String, String>?): Builder {
            this.config = config
            return this
        }

        fun setFuncInterface(func: IFuncInterface?): Builder {
            this.func = func
            return this
        }

        fun openLog(logOpen: Boolean): Builder {
            this.logOpen = logOpen
            return this
        }

        fun setLog(log: LogPrint?): Builder {
            this.log = log
            return this
        }

        fun setExternalToken(tokenInterface: IExternalTokenInterface?): Builder {
            this.tokenInterface = tokenInterface
            return this
        }

        fun setDevicePropsListener(listener: DevicePropsListener?): Builder {
            this.listener = listener
            return this
        }


        /**
         * Forwards the collected values to ULife.init; if setContext was never called, app stays
         * null, so init logs an error and leaves the SDK uninitialised.
         */
        fun build() {
            ULife.init(app, config, logOpen, log, listener, func, tokenInterface)
        }
    }

    private var isLogOpen = false
    /**
     * Becomes true only at the end of a successful init; guards getDevice, deviceAuthorize and
     * release.
     */
    private var isInit = false



    /**
     * 获取宠物机设备实例
     */
    @JvmStatic
    fun getDevice(imei: String): IPetPhone? {
        if (!isInit) {
            Log.e("ULife", "请先初始化 SDK")
            return null
        }
        // A null from the registry is logged as an unauthorised device and returned as-is.
        val device = PetPhoneRegistry.getPetPhone(imei)
        if (device == null) {
            TrackerLog.log(LogLevel.ERROR, "ULife", "设备未授权：$imei")
            return null
        }
        // 设备已经初始化，直接返回
        TrackerLog.logDebug("获取设备成功: $imei", "TrackerDevice")
        return device
    }

    /**
     * 判断是否是跟踪器的 App
     */
    @JvmStatic
    internal fun checkIsUCLApp(context: Context?): Boolean {
        if (context == null) {
            Log.e("ULife", "Context is null, cannot check if it is GlocalMe.")
            return false
        }
        // Package name taken from PackageUtil's version info; stays null when that info is null.
        val versionInfo = PackageUtil.getVersionInfo(context)
        var pkgName: String? = null
        var pkg = versionInfo?.packageName
        if (pkg != null) {
            pkgName = versionInfo?.packageName
        }
        // A configured pkg_match equal to the app's package returns true before the built-in list
        // is checked.
        if (LogConfig.getPackageMatch() == pkgName) {
            Log.d("UTracker", "匹配到官方包 " + LogConfig.getPackageMatch());
            return true
        }
        // Otherwise the result is whether Pkg.uclPkg contains the package name.
        return Pkg.uclPkg.contains(pkg)
    }

    /**
     * 设备授权,授权后初始化必要信息
     * @param imei IMEI
     * @param onReady 当前授权token有效的时候，直接调用onReady和onComplete方法，不会调用onError方法
     * @param onComplete 授权成功回调
     * @param onError 授权失败回调
     */

    @Synchronized
    @JvmStatic
    fun deviceAuthorize(
        imei: String,
        onReady: () -> Unit,
        onComplete: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Calls are serialised on the ULife object by @Synchronized; before init, an SDK_UN_INIT
        // exception and onError are handed to Process.processError.
        if (!isInit) {
            Log.e("ULife", "请先初始化 SDK")
            Process.processError(
                ULifeException(
                    Error.SDK_UN_INIT.value, Error.SDK_UN_INIT.code, null
                ), Error.SDK_UN_INIT.value, null, onError
            )
            return
        }
        val device = PetPhoneRegistry.getPetPhone(imei)
        // Fast path: a registered device plus a non-empty token runs onReady and then onComplete
        // without calling UTracker. The token comes from TrackTokenManager without the IMEI.
        if (device != null && !TrackTokenManager.getToken().isNullOrEmpty()) {
            TrackerLog.logDebug("设备已授权", "Author")
            onReady.invoke()
            onComplete.invoke()
            return
        }
        // Otherwise all three callbacks go to UTracker.deviceAuthorize.
        UTracker.deviceAuthorize(imei, onReady, onComplete, onError)
    }


    @JvmStatic
    fun getVersion(): String {
        return "v1.2.0"

    }

    @JvmStatic
    fun isLogOpen(): Boolean {
        return isLogOpen
    }

    /**
     * 释放资源
     */
    @JvmStatic
    fun release() {
        // Releases registry devices first, then the tracker; isInit stays true afterwards.
        if (!isInit) {
            Log.e("ULife", "请先初始化 SDK")
            return
        }
        PetPhoneRegistry.releaseAll()
        UTracker.release()
    }
}
