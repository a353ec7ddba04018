/*
 * Two-constant enum that maps to string codes through getValue: STOP_EMERGENCY_NET carries "1" and
 * STARTED_EMERGENCY_NET carries "0". Comparisons must therefore use these exact strings, not the
 * constant order.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EmergencyNetSwitch {
    STOP_EMERGENCY_NET("1"),
    STARTED_EMERGENCY_NET("0");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private EmergencyNetSwitch(String type) {
        this.value = type;
    }

    @NotNull
    public static EnumEntries<EmergencyNetSwitch> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
