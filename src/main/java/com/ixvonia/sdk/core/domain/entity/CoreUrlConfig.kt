/*
 * Wraps a nullable list of UrlCfg entries, null by default.
 */
package com.ixvonia.sdk.core.domain.entity

data class CoreUrlConfig(
    var urlCfgList: MutableList<UrlCfg>? = null
)
