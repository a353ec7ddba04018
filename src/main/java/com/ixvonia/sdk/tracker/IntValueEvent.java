/*
 * A singleton event type whose payload is a Pair of a String and an Integer, used through
 * INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class IntValueEvent extends IEvent<Pair<? extends String, ? extends Integer>> {
    @NotNull
    public static final IntValueEvent INSTANCE = new IntValueEvent();
}
