/*
 * Lists frame progress stages in declaration order INIT, START, FIRST, NEXT; ordinal comparisons
 * follow that order.
 */
package com.zenvenix.yolov12.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FrameState {
    INIT,
    START,
    FIRST,
    NEXT;

    /**
     * Built once at class load and reused, rather than making a new values() array on each call.
     */
    private static final EnumEntries<FrameState> entries = EnumEntriesKt.enumEntries(FrameState.values());

    @NotNull
    public static EnumEntries<FrameState> getEntries() {
        return entries;
    }
}
