/*
 * Five device work modes with the string codes "1" to "5" in declaration order, returned by
 * getValue. setDeviceMode takes one of these constants, and startTrackingDevicePositionTask
 * reports mode changes as WorkMode values through onModeChange.
 */
package com.ixvonia.sdk.tracker.tracker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WorkMode {
    WORK_MODE_NORMAL("1"),
    WORK_MODE_FIND("2"),
    WORK_MODE_TRACK("3"),

    WORK_MODE_FIND_PET_NO_CHANG_PWD("4"),

    WORK_MODE_FIND_WITHOUT_BLE_WIFI("5");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private WorkMode(String type) {
        this.value = type;
    }

    @NotNull
    public static EnumEntries<WorkMode> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
