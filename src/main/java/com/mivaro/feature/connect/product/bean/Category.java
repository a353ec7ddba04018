/*
 * Enum of four constants, from CATEGORY to MODEL_EMPTY. getEntries returns a Kotlin EnumEntries
 * list built once from values().
 */
package com.mivaro.feature.connect.product.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Category {
    CATEGORY,
    SERIES,
    MODEL,
    MODEL_EMPTY;

    @NotNull
    public static EnumEntries<Category> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
