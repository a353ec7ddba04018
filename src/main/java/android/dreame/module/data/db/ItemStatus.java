/*
 * Groups integer status codes as compile-time constants, and the private constructor leaves
 * INSTANCE as the only object. The codes are not contiguous (1 jumps to 8), so don't treat them as
 * a range.
 */
package android.dreame.module.data.db;

import org.jetbrains.annotations.NotNull;

public final class ItemStatus {
    public static final int STATUS_COMPLETE = 8;
    public static final int STATUS_DELETE = 9;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INUSE = 11;
    public static final int STATUS_UNUSE = 10;
    public static final int STATUS_UPDATE = 1;

    @NotNull
    public static final ItemStatus INSTANCE = new ItemStatus();

    private ItemStatus() {
    }
}
