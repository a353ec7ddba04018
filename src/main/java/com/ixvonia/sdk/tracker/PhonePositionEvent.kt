package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bean.PhonePosition
import com.ixvonia.sdk.tracker.bus.IEvent

/**
 * A single shared event whose payload pairs a String with a PhonePosition.
 */
object PhonePositionEvent : IEvent<Pair<String, PhonePosition>>()
