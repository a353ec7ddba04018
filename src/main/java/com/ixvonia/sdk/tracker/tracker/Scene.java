/*
 * Holds the three scene type strings. setScene takes a plain String, so these values are
 * conventions that the type system does not enforce.
 */
package com.ixvonia.sdk.tracker.tracker;

import org.jetbrains.annotations.NotNull;

public final class Scene {
    @NotNull
    public static final String TYPE_PET = "PET";
    @NotNull
    public static final String TYPE_ITEM = "ITEM";
    @NotNull
    public static final String TYPE_HUMAN = "HUMAN";
    @NotNull
    public static final Scene INSTANCE = new Scene();
}
