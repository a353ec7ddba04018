/*
 * Single getter supplying a language string, declared never null.
 */
package com.ixvonia.sdk.tracker.tracker;

import org.jetbrains.annotations.NotNull;

public interface IFuncInterface {
    @NotNull
    public String getLanguage();
}
