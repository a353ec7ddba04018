/*
 * Mutable holder for data, an access token and an optional uklOpenId, each of which can be
 * reassigned.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity

 data class InsideCommonLoginEntity (
     var data: String,
    var accessToken: String,
     var uklOpenId: String?
 )
