/*
 * The result of an OAuth exchange: token, expiration, account, region, endpoint, refresh value and
 * pool, all nullable.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class OauthResponse(
    val granwin_token: String?,
    val expiration: Int?,
    val account: String?,
    val region: String?,
    val endpoint: String?,
    val refresh: String?,
    val pool: PoolBean?
){
    /**
     * Prints every field as plain text, including the token and refresh values.
     */
    override fun toString(): String {
        return "OauthResponse(granwin_token=$granwin_token, expiration=$expiration, account=$account, region=$region, endpoint=$endpoint, refresh=$refresh, pool=$pool)"
    }
}
