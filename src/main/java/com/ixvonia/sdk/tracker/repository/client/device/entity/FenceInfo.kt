/*
 * Holds one fence record: a name, address, radius and creation time, an unsuffixed
 * latitude/longitude pair and three more pairs tagged bd09, wsg84 and gcj02, all as nullable
 * strings. Being Serializable, a whole instance can pass through Java serialization.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import java.io.Serializable

/**
 * Only fenceName is var, so only it can change after construction; numeric fields default to 0,
 * not null.
 */
data class FenceInfo(
     var fenceName: String? = null,
     val address: String?=null,
     val latitude: String?=null,
     val longitude: String?=null,
     val bd09Latitude: String?=null,
     val bd09Longitude: String?=null,
     val wsg84Latitude: String?=null,
     val wsg84Longitude: String?=null,
     val gcj02Latitude: String?=null,
     val gcj02Longitude: String?=null,
     val createTime: Long=0,
     val fenceId: Long=0,
     val radius: String?=null,
     val locationInChina: Int = 0,
): Serializable {
     override fun toString(): String {
          return "FenceInfo(fenceName=$fenceName, address=$address," +
                  " latitude=$latitude, longitude=$longitude, " +
                  "bd09Latitude=$bd09Latitude, bd09Longitude=$bd09Longitude, " +
                  "wsg84Latitude=$wsg84Latitude, wsg84Longitude=$wsg84Longitude, " +
                  "gcj02Latitude=$gcj02Latitude, gcj02Longitude=$gcj02Longitude, " +
                  "createTime=$createTime, fenceId=$fenceId, radius=$radius, " +
                  "locationInChina=$locationInChina)"
     }
}
