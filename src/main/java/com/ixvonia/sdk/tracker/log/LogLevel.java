/*
 * Names four log levels in the order INFO, DEBUG, WARN, ERROR; ordinal() follows that order, 0 to
 * 3, so reordering the constants changes those numbers.
 */
package com.ixvonia.sdk.tracker.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LogLevel {

    INFO,
    DEBUG,
    WARN,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LogLevel> getEntries() {
        return $ENTRIES;
    }
}
