/*
 * Holds one friend log record as an immutable, Serializable value and defines its own hashCode,
 * toString and equals over all eight constructor fields in declaration order. Because equals and
 * hashCode read the same fields, two records that compare equal always hash alike.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import java.io.Serializable

data class FriendLogInfo(
    /**创建时间*/
    val createTimestamp: Long,
    /**朋友头像*/
    val friendAvatar: String,
    /**朋友mac*/
    val friendMac: String,
    /**朋友昵称*/
    val friendPetName: String,
    val fromSide: Int,
    val id: Int,
    val status: Int,
    val updateTimestamp: Long
):Serializable{
    /**
     * Each field is folded in as 31 * result + field hash, and Int overflow wraps silently; for
     * example, a running result of 1 followed by a field hashing to 4 gives 35.
     */
    override fun hashCode(): Int {
        var result = createTimestamp.hashCode()
        result = 31 * result + friendAvatar.hashCode()
        result = 31 * result + friendMac.hashCode()
        result = 31 * result + friendPetName.hashCode()
        result = 31 * result + fromSide.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + updateTimestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder()
            .append("FriendLogInfo(")
            .append("createTimestamp=$createTimestamp, ")
            .append("friendAvatar=$friendAvatar, ")
            .append("friendMac=$friendMac, ")
            .append("friendPetName=$friendPetName, ")
            .append("fromSide=$fromSide, ")
            .append("id=$id, ")
            .append("status=$status, ")
            .append("updateTimestamp=$updateTimestamp")
            .append(")")
            .toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FriendLogInfo) return false

        // Fields are compared one by one, and the first mismatch returns false; every field is
        // non-null, so plain != is enough.
        if (createTimestamp != other.createTimestamp) return false
        if (friendAvatar != other.friendAvatar) return false
        if (friendMac != other.friendMac) return false
        if (friendPetName != other.friendPetName) return false
        if (fromSide != other.fromSide) return false
        if (id != other.id) return false
        if (status != other.status) return false
        if (updateTimestamp != other.updateTimestamp) return false

        return true
    }
}
