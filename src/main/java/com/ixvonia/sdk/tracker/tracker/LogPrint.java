/*
 * Single-method logging sink that receives a LogLevel enum value, a tag and a message.
 */
package com.ixvonia.sdk.tracker.tracker;

import com.ixvonia.sdk.tracker.log.LogLevel;

import org.jetbrains.annotations.NotNull;

public interface LogPrint {
    void log(@NotNull Enum<LogLevel> level, @NotNull String tag, @NotNull String msg);
}
