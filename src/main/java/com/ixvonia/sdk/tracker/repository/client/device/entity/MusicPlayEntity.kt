/*
 * A playlist entry with its attribute list, type and timestamps; every field is nullable, so
 * absent data stays null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class MusicPlayEntity(
    val attrList: List<PlayListAttr>?,
    val createTimestamp: Long?,
    val id: Long?,
    val sortNum: Int?,
    val type: String?,
    val updateTimestamp: Long?
) {
    /**
     * Prints every property in declaration order, with null shown as-is.
     */
    override fun toString(): String {
        return "MusicPlayEntity(attrList=$attrList, createTimestamp=$createTimestamp, id=$id, sortNum=$sortNum, type=$type, updateTimestamp=$updateTimestamp)"
    }
}
