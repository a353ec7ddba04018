package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent

/**
 * A single shared event whose payload pairs a String with a Boolean.
 */
object BooleanStateEvent : IEvent<Pair<String, Boolean>>()

/** The name the tasks use for this event. */
typealias BooleanValueEventC = BooleanStateEvent
