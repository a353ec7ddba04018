package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent
import com.ixvonia.sdk.tracker.tracker.WorkMode

/**
 * A single shared event whose payload pairs a String with a WorkMode.
 */
object WorkModeResultEvent : IEvent<Pair<String, WorkMode>>()
