/*
 * Generic envelope holding a stream number, a result code and a description around a nullable
 * payload, with a toString that prints the fields in declaration order.
 */
package com.ixvonia.sdk.tracker.base

data class BaseResponse<T>(
    val streamNo: String?,
    val resultCode: String?,
    val resultDesc: String?,
    val data: T?,
) {
    override fun toString(): String {
        return buildString {
            append("BaseResponse(streamNo=")
            append(streamNo)
            append(", resultCode=")
            append(resultCode)
            append(", resultDesc=")
            append(resultDesc)
            append(", data=")
            append(data)
            append(')')
        }
    }
}
