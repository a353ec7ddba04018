/*
 * Base64 without line breaks through android.util.Base64; null or empty input gives an empty array
 * or string.
 */
package com.ixvonia.sdk.tracker.util

import android.util.Base64

object EncodeUtils {
    @JvmStatic
    fun base64Decode(input: String?): ByteArray =
        if (input.isNullOrEmpty()) ByteArray(0) else Base64.decode(input, Base64.NO_WRAP)

    @JvmStatic
    fun base64Encode2String(input: ByteArray?): String =
        if (input == null || input.isEmpty()) "" else Base64.encodeToString(input, Base64.NO_WRAP)
}
