/*
 * A singleton event type carrying a Pair of a String and a PhonePosition, published through its
 * one INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bean.PhonePosition;
import com.ixvonia.sdk.tracker.bus.IEvent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PhonePositionEvent extends IEvent<Pair<? extends String, ? extends PhonePosition>> {
    @NotNull
    public static final PhonePositionEvent INSTANCE = new PhonePositionEvent();
}
