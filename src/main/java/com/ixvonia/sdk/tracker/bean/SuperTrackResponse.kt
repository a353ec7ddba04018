/*
 * Carries a nullable tip text and integer code, both reassignable after construction.
 */
package com.ixvonia.sdk.tracker.bean

data class SuperTrackResponse( var tip: String?, var code: Int?)
