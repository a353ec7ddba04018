/*
 * Tracks a transfer to path: currentLength can change while contentLength stays fixed.
 */
package com.ixvonia.net.data.bean

data class ProgressBean(var currentLength: Long, val contentLength: Long, val path: String)
