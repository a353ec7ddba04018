/*
 * A singleton event type carrying a String paired with a TrackerOnlineBean, reached only through
 * its single INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bean.TrackerOnlineBean;
import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class TrackerOnlineResultEvent extends IEvent<Pair<? extends String, ? extends TrackerOnlineBean>> {
    @NotNull
    public static final TrackerOnlineResultEvent INSTANCE = new TrackerOnlineResultEvent();
}
