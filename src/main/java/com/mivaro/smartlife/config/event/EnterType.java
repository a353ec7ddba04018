/*
 * Three distinct int codes, 1, 2 and 3, for item, scan and QR entry; the private constructor
 * leaves INSTANCE as the only object.
 */
package com.mivaro.smartlife.config.event;

import org.jetbrains.annotations.NotNull;

public final class EnterType {
    @NotNull
    public static final EnterType INSTANCE = new EnterType();

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SCAN = 2;
    public static final int TYPE_QR = 3;

    private EnterType() {
    }
}
