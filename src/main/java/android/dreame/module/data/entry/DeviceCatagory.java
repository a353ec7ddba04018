/*
 * Maps each device category constant to a fixed path string. Two constants cover vacuums under
 * different path prefixes and two cover light types. getEntries returns Kotlin EnumEntries built
 * once from values(), in declaration order.
 */
package android.dreame.module.data.entry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DeviceCatagory {
    DEVICE_CATEGORY_VACUUM("/lifeapps/vacuum"),
    DEVICE_CATEGORY_VACUUM1("/mivaro/vacuum"),
    DEVICE_CATEGORY_LIGHT_BUBBLE("/light/bubble"),
    DEVICE_CATEGORY_LIGHT_BELT("/light/belt");
    @NotNull
    private final String categoryPath;
    private static final EnumEntries<DeviceCatagory> ENTRIES = EnumEntriesKt.enumEntries(values());
    DeviceCatagory(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    @NotNull
    public final String getCategoryPath() {
        return this.categoryPath;
    }

    @NotNull
    public static EnumEntries<DeviceCatagory> getEntries() {
        return ENTRIES;
    }
}
