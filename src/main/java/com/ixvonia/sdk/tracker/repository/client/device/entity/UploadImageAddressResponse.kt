/*
 * Holds two URL strings, preUrl and fileUrl, both non-null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class UploadImageAddressResponse(
    val preUrl: String,
    val fileUrl: String
){
    /**
     * Yields the same text as a data class's generated toString.
     */
    override fun toString(): String {
        return "UploadImageAddressResponse(preUrl=$preUrl, fileUrl=$fileUrl)"
    }
}
