/*
 * A singleton event type carrying a String paired with a DevicePosition, reached through its
 * single INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class DevicePositionRequestEvent extends IEvent<Pair<? extends String, ? extends DevicePosition>> {
    @NotNull
    public static final DevicePositionRequestEvent INSTANCE = new DevicePositionRequestEvent();
}
