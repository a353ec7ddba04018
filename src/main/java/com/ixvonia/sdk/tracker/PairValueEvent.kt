package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent

/**
 * A single shared event whose payload pairs a String with a pair of Strings.
 */
object PairValueEvent : IEvent<Pair<String, Pair<String, String>>>()
