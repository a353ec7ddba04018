/*
 * Holds one friend entry; every property has a default of 0 or null, so any can be omitted when
 * building.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class FriendInfo(
     val id: Long = 0,
     val avatar: String? = null,
     val callType: Int = 0,
     val deleted: Int = 0,
     val friendMac: String? = null,
     val friendType: Int = 0,
     val mac: String? = null,
     val nickname: String? = null,
     val petName: String? = null
) {
     /**
      * Prints every property in declaration order, nulls shown as "null".
      */
     override fun toString(): String {
          return "FriendInfo(id=$id, avatar=$avatar, callType=$callType, deleted=$deleted, friendMac=$friendMac, friendType=$friendType, mac=$mac, nickname=$nickname, petName=$petName)"
     }
}
