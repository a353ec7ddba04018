/*
 * start registers a receiver for scan-results broadcasts and starts scanTask on a TaskThread,
 * which asks for a Wi-Fi scan every FILTER_INTERVAL ms. Each broadcast hands its results to
 * onScanResults, which either feeds the target's level into the SignalStrengthTracker or counts a
 * miss. The getters read the tracker's state. stop undoes all of this, and start calls it before
 * switching to a new MAC; WifiHelper.init must have run first.
 */
package com.ixvonia.sdk.tracker.task.tools.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ixvonia.sdk.tracker.util.SignalStrengthTracker;
import com.mivaro.smartlife.shadow.ShadowBroadcastRegister;
import com.ixvonia.sdk.tracker.task.tools.TaskThread;

import java.util.List;

/**
 * Looks for one Wi-Fi access point (by its MAC, the BSSID) in the phone's scans: its signal, its
 * trend, and whether it has gone (missing from MAX_DISAPPEAR_COUNT scans in a row).
 */
public class WifiSearchService {
    /** A scan is asked for this often (ms); Android may throttle it. */
    public static final int FILTER_INTERVAL = 3000;
    /**
     * Counts result sets, not time: a throttled scan brings no broadcast and so no miss.
     */
    public static final int MAX_DISAPPEAR_COUNT = 3;
    public static final int FILTER_STRENGTH_LEVEL = 10;
    /**
     * Tuned differently from BleDistance; the example at getDistance uses these values.
     */
    private static final int RSSI_AT_ONE_METRE = -40;
    private static final double PATH_LOSS_EXPONENT = 3.0;

    private final SignalStrengthTracker wifiSignalTracker =
            new SignalStrengthTracker("WifiSignal", FILTER_STRENGTH_LEVEL);
    private final TaskThread taskThread = new TaskThread();
    private Context context;
    private String targetMac;
    private String targetWifiMac;
    /**
     * Counts down only while the target is visible, and refills on every sighting.
     */
    private int missesLeft;
    /**
     * A target counts as gone until it is first seen.
     */
    private boolean isDisappeared = true;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            WifiManager wifiManager = WifiHelper.getInstance().getWifiManager();
            if (wifiManager != null) {
                wifiManager.startScan();
            }
            // The task reposts itself, and sendSingleTask keeps at most one pending run. Once
            // release clears the handler, the repost is dropped and the loop ends.
            taskThread.sendSingleTask(this, FILTER_INTERVAL);
        }
    };

    private final BroadcastReceiver scanResultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A throttled or failed scan brings no new results.
            if (!intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)) {
                return;
            }
            WifiManager wifiManager = WifiHelper.getInstance().getWifiManager();
            try {
                // A SecurityException is handled as a result set without the target, so it counts
                // as a miss.
                onScanResults(wifiManager != null ? wifiManager.getScanResults() : null);
            } catch (SecurityException e) {
                onScanResults(null);
            }
        }
    };

    public synchronized void start(String wifiMac) {
        // The same MAC again, ignoring case, keeps the running search and its state.
        if (TextUtils.isEmpty(wifiMac) || wifiMac.equalsIgnoreCase(targetMac)) {
            return;
        }
        // Stopping first removes the old receiver and thread before the new ones are set up.
        stop();
        context = WifiHelper.getInstance().getContext();
        if (context == null) {
            // After stop, targetMac is null here, so nothing runs and a late broadcast is ignored.
            return;
        }
        targetMac = wifiMac;
        ShadowBroadcastRegister.registerReceiver(context, scanResultsReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        taskThread.init("WifiSearchThread");
        taskThread.sendSingleTask(scanTask, 0);
    }

    public synchronized void stop() {
        // A non-null targetMac is what shows the receiver was registered.
        if (targetMac != null && context != null) {
            try {
                context.unregisterReceiver(scanResultsReceiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
        taskThread.removeTask(scanTask);
        taskThread.release();
        targetMac = null;
        targetWifiMac = null;
        isDisappeared = true;
        wifiSignalTracker.reset();
    }

    private synchronized void onScanResults(List<ScanResult> results) {
        // Broadcasts that arrive after stop find targetMac null and are dropped.
        if (targetMac == null) {
            return;
        }
        if (results != null) {
            for (ScanResult result : results) {
                // Compared ignoring case; targetWifiMac keeps the BSSID as the scan spelled it,
                // and only the first match is used.
                if (targetMac.equalsIgnoreCase(result.BSSID)) {
                    targetWifiMac = result.BSSID;
                    missesLeft = MAX_DISAPPEAR_COUNT;
                    isDisappeared = false;
                    wifiSignalTracker.addSignalStrength(result.level);
                    return;
                }
            }
        }
        // Example: the target is seen, so missesLeft is 3; three result sets without it bring it
        // to 2, 1, 0, and at the third it is marked gone and the tracker is reset. Once gone,
        // further misses change nothing.
        if (!isDisappeared && --missesLeft <= 0) {
            isDisappeared = true;
            wifiSignalTracker.reset();
        }
    }

    /** Metres from the last level by the log-distance path-loss model; 100 when unknown or farther. */
    public int getDistance() {
        int level = wifiSignalTracker.getLastLevel();
        // NO_LEVEL means no level since the last reset, which includes the time after the target
        // disappears.
        if (level == SignalStrengthTracker.NO_LEVEL) {
            return 100;
        }
        // Example: level -70 gives 10^((-40 + 70) / 30) = 10^1, which is 10 m; any result above
        // 100 is capped at 100.
        double metres = Math.pow(10, (RSSI_AT_ONE_METRE - level) / (10 * PATH_LOSS_EXPONENT));
        return (int) Math.min(100, Math.round(metres));
    }

    public int getSignalStrength() {
        return wifiSignalTracker.getLastLevel();
    }

    public int getSignalTrend() {
        return wifiSignalTracker.getSignalTrend();
    }

    public void resetTrend() {
        wifiSignalTracker.resetTrend();
    }

    public synchronized String getTargetWifiMac() {
        return targetWifiMac;
    }

    public synchronized boolean isDisappeared() {
        return isDisappeared;
    }
}
