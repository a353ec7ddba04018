/*
 * Holds a longitude and latitude pair as two Double values.
 */
package com.ixvonia.sdk.tracker.bean

data class PhonePosition(val wsg84Longitude: Double, val wsg84Latitude: Double)
