/*
 * Describes one music entry with nullable fields and a mutable status, and defines its own
 * hashCode, toString and equals over all fourteen properties in declaration order. status starts
 * at DEFAULT, and the four companion constants name its values; every other property is read-only.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class MusicInfosEntity(
    val attrList: List<SongAttr>?,
    val createBy: String?,
    val createTimestamp: Long?,
    val deleted: Int?,
    val fileSecond: Double?,
    val id: Long?,
    val merchantId: Long?,
    val merchantName: String?,
    val name: String?,
    val sortNum: Int?,
    val updateBy: String?,
    val updateTimestamp: Long?,
    val url: String?,
    var status: Int? = DEFAULT,
) {
    companion object {
        const val DEFAULT = 0
        const val PLAYING = 1
        const val LOADING = 2
        const val PAUSE = 3
    }

    /**
     * status takes part in the hash, so setting it on an instance held in a hash set or used as a
     * map key moves its bucket; remove the instance before changing status and add it back
     * afterwards.
     */
    override fun hashCode(): Int {
        var result = attrList?.hashCode() ?: 0
        result = 31 * result + (createBy?.hashCode() ?: 0)
        result = 31 * result + (createTimestamp?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        // Double.hashCode is built from the value's bit pattern, so 0.0 and -0.0 hash differently.
        result = 31 * result + (fileSecond?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (merchantId?.hashCode() ?: 0)
        result = 31 * result + (merchantName?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (sortNum?.hashCode() ?: 0)
        result = 31 * result + (updateBy?.hashCode() ?: 0)
        result = 31 * result + (updateTimestamp?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MusicInfosEntity(attrList=$attrList, createBy=$createBy, createTimestamp=$createTimestamp, deleted=$deleted, fileSecond=$fileSecond, id=$id, merchantId=$merchantId, merchantName=$merchantName, name=$name, sortNum=$sortNum, updateBy=$updateBy, updateTimestamp=$updateTimestamp, url=$url, status=$status)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicInfosEntity) return false

        if (attrList != other.attrList) return false
        if (createBy != other.createBy) return false
        if (createTimestamp != other.createTimestamp) return false
        if (deleted != other.deleted) return false
        // boxed equality, as for any other object field
        if ((fileSecond as Any?) != (other.fileSecond as Any?)) return false
        if (id != other.id) return false
        if (merchantId != other.merchantId) return false
        if (merchantName != other.merchantName) return false
        if (name != other.name) return false
        if (sortNum != other.sortNum) return false
        if (updateBy != other.updateBy) return false
        if (updateTimestamp != other.updateTimestamp) return false
        if (url != other.url) return false
        if (status != other.status) return false

        return true
    }
}
