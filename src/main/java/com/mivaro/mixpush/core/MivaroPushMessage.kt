/*
 * Holds a received push's optional title, content and key-value payload.
 */
package com.mivaro.mixpush.core

data class MivaroPushMessage(
    val title: String? = null,
    val content: String? = null,
    val payload: Map<String, String>? = null
)
