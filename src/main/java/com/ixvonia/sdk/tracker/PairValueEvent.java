/*
 * A singleton event type whose payload is a String paired with a nested Pair of two Strings,
 * shared through INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PairValueEvent extends IEvent<Pair<? extends String, ? extends Pair<? extends String, ? extends String>>> {
    @NotNull
    public static final PairValueEvent INSTANCE = new PairValueEvent();
}
