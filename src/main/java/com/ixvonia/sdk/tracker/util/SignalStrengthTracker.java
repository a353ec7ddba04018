package com.ixvonia.sdk.tracker.util;

import java.util.ArrayDeque;

/**
 * Follows one signal's strength (dBm): the last level, and its trend against the level at the
 * last resetTrend, averaged over the latest readings. A change of at least the threshold (dB)
 * counts as coming closer or going away.
 */
public class SignalStrengthTracker {
    /** No level since the last reset. */
    public static final int NO_LEVEL = -999;
    public static final int TREND_NONE = -1;
    public static final int TREND_FAR = 0;
    public static final int TREND_CLOSER = 1;
    public static final int TREND_AWAY = 2;
    public static final int TREND_NEARBY = 3;
    private static final int WINDOW = 5;

    private final String name;
    private final int threshold;
    private final ArrayDeque<Integer> recent = new ArrayDeque<>();
    private int lastLevel = NO_LEVEL;
    private Integer baseline;

    public SignalStrengthTracker(String name, int threshold) {
        this.name = name;
        this.threshold = threshold;
    }

    public static String getDisplay(int trend) {
        switch (trend) {
            case TREND_FAR:
                return "较远";
            case TREND_CLOSER:
                return "靠近";
            case TREND_AWAY:
                return "远离";
            case TREND_NEARBY:
                return "在附近";
            default:
                return "无变化";
        }
    }

    /** Levels of 0 and above are failed readings and are left out. */
    public synchronized void addSignalStrength(int level) {
        if (level >= 0 || level <= NO_LEVEL) {
            return;
        }
        lastLevel = level;
        recent.addLast(level);
        if (recent.size() > WINDOW) {
            recent.removeFirst();
        }
        if (baseline == null) {
            baseline = level;
        }
    }

    public synchronized int getLastLevel() {
        return lastLevel;
    }

    public synchronized int getSignalTrend() {
        if (baseline == null || recent.isEmpty()) {
            return TREND_NONE;
        }
        int change = average() - baseline;
        if (change >= threshold) {
            return TREND_CLOSER;
        }
        if (change <= -threshold) {
            return TREND_AWAY;
        }
        return TREND_NONE;
    }

    /** Measures the trend from the current level on. */
    public synchronized void resetTrend() {
        baseline = recent.isEmpty() ? null : average();
    }

    public synchronized void reset() {
        recent.clear();
        lastLevel = NO_LEVEL;
        baseline = null;
    }

    private int average() {
        int sum = 0;
        for (int level : recent) {
            sum += level;
        }
        return Math.round((float) sum / recent.size());
    }

    @Override
    public synchronized String toString() {
        return name + "{last=" + lastLevel + ", trend=" + getDisplay(getSignalTrend()) + "}";
    }
}
