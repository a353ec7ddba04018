/*
 * Maps a base URL to fallback IP strings; LocalDns uses built-in defaults when ips is null or
 * empty.
 */
package com.ixvonia.sdk.core.domain.entity

data class UrlIp(
  val baseUrl: String,
  val ips: List<String>? = null
)
