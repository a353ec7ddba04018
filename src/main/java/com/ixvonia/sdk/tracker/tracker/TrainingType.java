/*
 * Three training types carrying the string codes "0", "1" and "2", which getValue returns; "0"
 * belongs to the default entry.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TrainingType {
    TRAINING_TYPE_DEFAULT("0"),
    TRAINING_TYPE_PET("1"),
    TRAINING_TYPE_HUMAN("2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    /**
     * Enum constructors are implicitly private, so leaving out the modifier here matches the other
     * enums.
     */
    TrainingType(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<TrainingType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
