package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.tracker.DevicePropsListener
import com.ixvonia.sdk.tracker.tracker.IExternalTokenInterface
import com.ixvonia.sdk.tracker.tracker.IFuncInterface
import com.ixvonia.sdk.tracker.tracker.LogPrint

/**
 * The settings UTracker.init reads from the config map or the asset usdk-config.json, and what the
 * host hands to the Builder.
 */
object SdkConfig {
    var enterpriseCode: String = ""
    var partnerCode: String = ""
    var appName: String = ""
    var registerCountry: String = ""
    var baseUrl: String = ""
    var romKey: String = ""
    var appKey: String = ""
    var channel: String = ""
    var pkgMatch: String = ""
    var logPrinter: LogPrint? = null
    var language: String? = null
    var funcInterface: IFuncInterface? = null
    var externalTokenInterface: IExternalTokenInterface? = null
    var devicePropsListener: DevicePropsListener? = null
}
