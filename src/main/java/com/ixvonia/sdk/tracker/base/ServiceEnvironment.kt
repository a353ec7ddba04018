package com.ixvonia.sdk.tracker.base

/**
 * Process-wide settings. Every value is null until it is set, and isOpenSensorsUpload starts false;
 * setting null puts a value back to its unset state.
 */
object ServiceEnvironment {
    var BASE_URL: String? = null
    var CLIENTID: String? = null
    var CLIENTSECRET: String? = null
    var ENTERPRISE_CODE: String? = null
    var MVNO_CODE: String? = null
    var PARTNER_CODE: String? = null
    var isOpenSensorsUpload: Boolean = false
}
