/*
 * Carries the result of an upload as nullable fields, so callers must null-check each one before
 * use.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity

data class UploadMp3Resp(
    val file_id: Long?,
    val mime: String?,
    val md5: String?,
    val original_name: String?,
    val size: Long?,
    val extension: String?,
    val objectURL: String?,
    val key: String?,
    val sourceURL: String?,
)
