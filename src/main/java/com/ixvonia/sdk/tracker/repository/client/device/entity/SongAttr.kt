/*
 * Holds one attribute code and value, tagged with language type, ids and a deleted value, all
 * nullable.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class SongAttr(
        val attrCode: String?,
        val attrValue: String?,
        val deleted: Int?,
        val id: Long?,
        val langType: String?,
        val relationId: Long?
)
