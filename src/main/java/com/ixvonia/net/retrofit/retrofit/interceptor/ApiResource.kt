/*
 * Pairs a URL fragment with a raw resource id for stubbing.
 */
package com.ixvonia.net.retrofit.retrofit.interceptor

data class ApiResource(
    val url: String,
    val rawId: Int
) {

}
