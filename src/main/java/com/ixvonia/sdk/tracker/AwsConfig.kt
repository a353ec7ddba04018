/*
 * Holds AWS connection settings as immutable values; prefix defaults to empty and maxRetries to
 * 10.
 */
package com.ixvonia.sdk.tracker

data class AwsConfig(
    val clientId: String,
    val identityId: String,
    val endpoint: String,
    val token: String,
    val accountId:String,
    val identityPoolId:String,
    val region:String,
    val prefix: String = "",
    val maxRetries: Int = 10
)
