/*
 * Four report frequencies, each carrying a string code from "1" to "4" in declaration order.
 * getValue returns that position, not the number in the constant's name; for example, FREQUENCY_30
 * yields "3".
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ReportFrequency {
    FREQUENCY_5("1"),
    FREQUENCY_15("2"),
    FREQUENCY_30("3"),
    FREQUENCY_45("4");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private ReportFrequency(String type) {
        this.value = type;
    }

    @NotNull
    public static EnumEntries<ReportFrequency> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
