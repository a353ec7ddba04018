/*
 * Defines the success code 13020000 and the message "success", the positive counterpart to the
 * 1302xxxx error codes.
 */
package com.ixvonia.sdk.tracker.error;

import org.jetbrains.annotations.NotNull;

public final class Success {

    @NotNull
    public static final String MSG = "success";
    public static final int SUCCESS = 13020000;

    @NotNull
    public static final Success INSTANCE = new Success();

    private Success() {
    }
}
