/*
 * Enumerates three device commands. Each constant carries a fixed string code that getValue
 * returns, and getEntries exposes the constants as a Kotlin EnumEntries list.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DeviceControl {
    REBOOT("1"),
    SHUT_DOWN("2"),
    OPEN_RING("3");

    /**
     * Built once, when the enum class initialises, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private DeviceControl(String type) {
        this.value = type;
    }

    @NotNull
    public static EnumEntries<DeviceControl> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
