/*
 * Three task kinds with no payload, used as the lookup key for getManager, which may return null
 * for any of them.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TaskType {
    ACCURACY_POSITION,
    TRACK,
    FIND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TaskType> getEntries() {
        return $ENTRIES;
    }
}
