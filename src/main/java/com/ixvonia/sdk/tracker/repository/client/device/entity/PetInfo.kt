/*
 * Describes a pet record as an immutable data class that is Serializable, so it can go through
 * Java serialization. Every field has a default, so it can be built with no arguments.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import java.io.Serializable

data class PetInfo (val age: Int = 0
                    , val avatar: String? = null
                    , val birthTimestamp: Long = 0 // 出生时间的时间戳
                    , val breed: String? = null
                    , val breedType: String? = null
                    , val callType: Int = 0
                    , val friendId: Long = 0
                    , val friendType: Int = -1/*关系类型*/
                    , val id: Long = 0L
                    , val mac: String? = null
                    , val nickname: String? = null
                    , val petName: String? = null
                    , val sex: String? = null
                    , val weight: String? = null) : Serializable{ }
