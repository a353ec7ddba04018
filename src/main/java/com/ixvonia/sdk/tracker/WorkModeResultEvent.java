/*
 * A singleton event type carrying a String paired with a WorkMode, reached through its single
 * shared INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;
import com.ixvonia.sdk.tracker.tracker.WorkMode;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class WorkModeResultEvent extends IEvent<Pair<? extends String, ? extends WorkMode>> {
    @NotNull
    public static final WorkModeResultEvent INSTANCE = new WorkModeResultEvent();
}
