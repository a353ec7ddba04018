/*
 * Lists video stream states from IDLE to FINISHED, with two separate failure states for an
 * interruption and a timeout.
 */
package com.zenvenix.yolov12.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VideoState {
    IDLE,
    STREAM_READY,
    STREAM_INTERRUPT,
    STREAM_TIMEOUT,
    FINISHED;

    /**
     * Cached once at class load, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<VideoState> entries = EnumEntriesKt.enumEntries(VideoState.values());

    @NotNull
    public static EnumEntries<VideoState> getEntries() {
        return entries;
    }
}
