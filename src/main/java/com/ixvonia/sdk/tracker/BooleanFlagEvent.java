/*
 * A singleton event type whose payload is a Pair of a String and a Boolean, used through INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class BooleanFlagEvent extends IEvent<Pair<? extends String, ? extends Boolean>> {
    @NotNull
    public static final BooleanFlagEvent INSTANCE = new BooleanFlagEvent();
}
