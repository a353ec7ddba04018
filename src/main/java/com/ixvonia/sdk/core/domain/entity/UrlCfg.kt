/*
 * Groups UrlIp entries under a key; LocalDns searches all groups in list order.
 */
package com.ixvonia.sdk.core.domain.entity

data class UrlCfg(
    val key: String,
    var urlIpList: MutableList<UrlIp>? = null
)
