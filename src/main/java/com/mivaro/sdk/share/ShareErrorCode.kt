/*
 * Failure codes for sharing; getMessage returns each code's fixed text.
 */
package com.mivaro.sdk.share

enum class ShareErrorCode(private val text: String) {
    ShareFailed("share failed ");

    fun getMessage(): String = text
}
