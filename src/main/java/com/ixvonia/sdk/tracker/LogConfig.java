/*
 * Holds three process-wide static settings for logging: a LogPrint printer, a channel string and a
 * package-match string. Each is nullable, starts as null and is replaced wholesale by its setter.
 * Nothing synchronizes these reads and writes.
 */
package com.ixvonia.sdk.tracker;

import androidx.annotation.RestrictTo;

import com.ixvonia.sdk.tracker.tracker.LogPrint;

import org.jetbrains.annotations.Nullable;

/**
 * RestrictTo LIBRARY marks this class for use only inside the library, not by its consumers.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class LogConfig {

    @Nullable
    public static LogPrint logPrinter;

    @Nullable
    public static String channel;

    @Nullable
    public static String packageMatch;

    @Nullable
    public static LogPrint getLogPrinter() {
        return logPrinter;
    }

    @Nullable
    public static String getChannel() {
        return channel;
    }

    @Nullable
    public static String getPackageMatch() {
        return packageMatch;
    }

    public static void setLogPrinter(@Nullable LogPrint logPrint) {
        logPrinter = logPrint;
    }

    public static void setPackageMatch(@Nullable String str) {
        packageMatch = str;
    }

    public static void setChannel(@Nullable String str) {
        channel = str;
    }
}
