/*
 * Holds one attribute as a code, value and id; all three may be null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class PlayListAttr(val attrCode: String?, val attrValue: String?, val id: Long?)
