/*
 * Carries a property reply as a nullable string-keyed map with code and tip.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class PropertyResponse(val info: Map<String, Any>?,val code:Int?,val tip:String?)
