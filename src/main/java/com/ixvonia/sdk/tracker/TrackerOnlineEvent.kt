package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bean.TrackerOnlineBean
import com.ixvonia.sdk.tracker.bus.IEvent

/**
 * A single shared event whose payload pairs a String with a TrackerOnlineBean.
 */
object TrackerOnlineEvent : IEvent<Pair<String, TrackerOnlineBean>>()

/** The name the tasks use for this event. */
typealias OnlineBeanEventA = TrackerOnlineEvent
