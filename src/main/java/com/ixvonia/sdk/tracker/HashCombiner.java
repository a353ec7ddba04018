/*
 * Computes (offset + terminalId.hashCode()) * multiplier in int arithmetic, which wraps on
 * overflow.
 */
package com.ixvonia.sdk.tracker;

public final class HashCombiner {
    public static int combine(String terminalId, int offset, int multiplier) {
        return (offset + terminalId.hashCode()) * multiplier;
    }
}
