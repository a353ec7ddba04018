package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent

/**
 * A single shared event whose payload pairs a String with a Long.
 */
object TimestampEvent : IEvent<Pair<String, Long>>()
