/*
 * Response holder with a success flag, code, message and untyped payload slots; all fields default
 * to false or null.
 */
package com.ralvelor.smartlife.pet.bridge.pet

data class UTrackerResponseModel(
    var success: Boolean = false,
    var code: String? = null,
    var msg: String? = null,
    var info: Any? = null,
    var list: Any? = null,
    var rawData: Any? = null,
    var data: Any? = null,
    var dataList: Any? = null,
    var result: Any? = null,
    var friendInfo: Any? = null,
    var speaker: Any? = null
) {
}
