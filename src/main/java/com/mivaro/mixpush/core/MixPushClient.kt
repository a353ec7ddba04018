/*
 * Routes push setup across vendor providers. preInit runs the UMeng provider's own preInit and
 * then adds it and the vendor providers, keyed by platform name. register picks a provider whose
 * isSupport returns true, falls back to "UMENG" and registers that provider. getPushToken asks the
 * chosen provider for its token. preInit must run before register, and register before
 * getPushToken, because the chosen provider is shared state that stays null until register sets
 * it.
 */
package com.mivaro.mixpush.core

import android.content.Context

import com.mivaro.mixpush.core.impl.DefaultMixPushLogger
import com.mivaro.mixpush.manufacturer.honor.HonorPushProvider
import com.mivaro.mixpush.manufacturer.huawei.HuaWeiPushProvider
import com.mivaro.mixpush.manufacturer.meizu.MeiZuPushProvider
import com.mivaro.mixpush.manufacturer.oppo.OppoPushProvider
import com.mivaro.mixpush.manufacturer.umeng.UMengPushProvider
import com.mivaro.mixpush.manufacturer.vivo.VivoPushProvider
import com.mivaro.mixpush.manufacturer.xiaomi.XiaoMiPushProvider

object MixPushClient {

    val logger: DefaultMixPushLogger = DefaultMixPushLogger()

    /**
     * Keyed by getPlatformName; the first provider added under a name wins and later duplicates
     * are ignored.
     */
    private val pushManagerMap = mutableMapOf<String, BaseMixPushProvider>()

    private var notificationPushProvider: BaseMixPushProvider? = null

    var onNewPushTokenCallback: OnNewPushTokenCallback? = null

    var logEnable = false

    var messageReceiver: IMixPushMessageReceiver? = null

    fun addPlatformProvider(
        provider: BaseMixPushProvider
    ) {
        // 检查是否存在相同名字的推送管理器
        if (pushManagerMap.containsKey(provider.getPlatformName())) {
            return
        }
        pushManagerMap[provider.getPlatformName()] = provider
    }

    fun setLogger(logger: IMixPushLogger) {
        this.logger.logger = logger
    }

    fun preInit(context: Context) {
        UMengPushProvider().apply {
            preInit(context)
            addPlatformProvider(this)
        }
        addPlatformProvider(HuaWeiPushProvider())
        addPlatformProvider(XiaoMiPushProvider())
        addPlatformProvider(OppoPushProvider())
        addPlatformProvider(VivoPushProvider())
        addPlatformProvider(MeiZuPushProvider())
        addPlatformProvider(HonorPushProvider())
    }

    fun register(context: Context) {
        // 根据类型获取对应的推送管理器，找不到支持的厂商推送时使用友盟
        val keys = pushManagerMap.keys
        // The map iterates in insertion order, so when several non-UMENG providers report support,
        // the last one added overwrites earlier picks.
        keys.forEach {
            if (it != "UMENG") {
                val pushProvider = pushManagerMap[it]
                if (pushProvider?.isSupport(context) == true) {
                    notificationPushProvider = pushProvider
                }
            }
        }

        // If preInit never added a "UMENG" provider, this stays null and nothing is registered.
        if(notificationPushProvider == null){
            notificationPushProvider = pushManagerMap["UMENG"]
        }

        notificationPushProvider?.register(context)
    }

    fun setAlias() {

    }

    /**
     * 获取 Push Token
     */
    fun getPushToken(
        context: Context,
        tokenCallback: (platformType: String, token: String) -> Unit
    ) {
        // 根据类型获取对应的推送管理器
        notificationPushProvider?.getDeviceToken(context) {
            // A missing platform name or token is passed on as an empty string.
            tokenCallback.invoke(notificationPushProvider?.getPlatformName() ?: "", it ?: "")
        }
    }
}
