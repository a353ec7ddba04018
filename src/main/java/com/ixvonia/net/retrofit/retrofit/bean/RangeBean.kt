/*
 * Holds an integer position with a start and end value, compared by value.
 */
package com.ixvonia.net.retrofit.retrofit.bean

data class RangeBean(val position: Int, val start: Long, val end: Long)
