/*
 * Two-state switch whose constants carry the string codes "1" for ON and "0" for OFF. getValue
 * returns the code, and getEntries lists both constants in declaration order.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisturbMode {
    ON("1"),
    OFF("0");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private DisturbMode(String type) {
        this.value = type;
    }

    @NotNull
    public static EnumEntries<DisturbMode> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

}
