package com.ixvonia.sdk.tracker.repository.client.device.entity

/**
 * The fields of the OAuth grant request (uclgwapp/oauth2/grant/mobile).
 */
class OauthRequest {
    var imei: String = ""
    var clientId: String = ""
    var channel: String = ""
    var nickName: String = ""
    var responesType: String = ""
}
