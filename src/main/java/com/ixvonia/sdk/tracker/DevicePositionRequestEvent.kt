package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition

/**
 * A single shared event whose payload pairs a String with a DevicePosition.
 */
object DevicePositionRequestEvent : IEvent<Pair<String, DevicePosition>>()
