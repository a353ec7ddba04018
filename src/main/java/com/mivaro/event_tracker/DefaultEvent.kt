/*
 * Carries one tracking event's fields; EventTracker.trackEvent turns it into JSON with Gson and
 * sends that string as the trackEvent argument.
 */
package com.mivaro.event_tracker

data class DefaultEvent(
    val modelCode: Int,
    val eventCode: Int,
    var currentSecond: Long = 0L,
    var remainSecond: Long = 0L,
    val pageId: Int,
    val pluginVer: Int,
    val did: String? = "",
    val model: String? = "",
    val int1: Int = 0,
    val int2: Int = 0,
    val int3: Int = 0,
    val int4: Int = 0,
    val int5: Int = 0,
    val str1: String? = "",
    val str2: String? = "",
    val str3: String? = "",
    val rawStr: String? = ""
) : IEvent()
