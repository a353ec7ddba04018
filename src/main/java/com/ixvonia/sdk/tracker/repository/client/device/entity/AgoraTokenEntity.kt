/*
 * Groups seven read-only, non-null strings: app, channel, license, and a token and user id for
 * each of two sides.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class AgoraTokenEntity(
    val appId: String,
    val channelName: String,
    val license: String,
    val terminalToken: String,
    val terminalUserId: String,
    val token: String,
    val userId: String)
