/*
 * A singleton event type whose payload is a Pair of a String and a Long, used through INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class TimestampEvent extends IEvent<Pair<? extends String, ? extends Long>> {
    @NotNull
    public static final TimestampEvent INSTANCE = new TimestampEvent();
}
