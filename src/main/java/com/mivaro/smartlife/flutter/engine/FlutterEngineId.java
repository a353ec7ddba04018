/*
 * Identifies the two Flutter engines, MAIN and SUB, each carrying the string id main or sub that
 * getId returns.
 */
package com.mivaro.smartlife.flutter.engine;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public enum FlutterEngineId {
    MAIN("main"),
    SUB("sub");

    @NotNull
    private final String id;

    private FlutterEngineId(String str) {
        this.id = str;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    /**
     * Built once from values(), so getEntries returns the same shared list on every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FlutterEngineId> getEntries() {
        return FlutterEngineId.entries;
    }
}
