/*
 * Holds two mutable, non-null URL strings describing an uploaded object.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity

data class UploadResp(
    var objectURL: String,
    var sourceURL: String
)
