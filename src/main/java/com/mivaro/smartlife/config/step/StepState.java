/*
 * Four lifecycle states for a step; getEntries returns a Kotlin EnumEntries list built once from
 * values(), so callers avoid the fresh array that values() makes on each call.
 */
package com.mivaro.smartlife.config.step;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StepState {
    START, SUCCESS, FAILED, STOP;

    private static final EnumEntries<StepState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StepState> getEntries() {
        return $ENTRIES;
    }
}
