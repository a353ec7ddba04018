/*
 * Bundles a nullable DeviceFenceInfo list with a code and tip, each possibly null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class FenceResponse(
     val list: List<DeviceFenceInfo>?,
     val code: Int?,
     val tip: String?
) {
     override fun toString(): String {
          return "FenceResponse(list=$list, code=$code, tip=$tip)"
     }
}
