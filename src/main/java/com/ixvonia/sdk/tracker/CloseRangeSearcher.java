/*
 * Tracks one target at close range by pairing a BLE scanner with a Wi-Fi scanner and folding their
 * readings into a shared integer status. startSearch stores the target MACs and callback, then
 * starts both scanners unless the screen flag is off. registerScreenReceiver hooks screen
 * broadcasts so the inner receiver stops scanning on screen-off and restarts with the stored
 * targets on screen-on. updateTrendStatus advances currentStatus from the scanners' visibility and
 * trends. Distance and strength read BLE first and fall back to Wi-Fi. stop unregisters the
 * receiver, halts both scanners and resets the status to -1.
 */
package com.ixvonia.sdk.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivaro.smartlife.shadow.ShadowBroadcastRegister;
import com.ixvonia.sdk.tracker.task.tools.ble.BleSearchService;
import com.ixvonia.sdk.tracker.task.tools.wifi.WifiSearchService;
import com.ixvonia.sdk.tracker.util.SignalStrengthTracker;

public final class CloseRangeSearcher {

    /**
     * Set only by registerScreenReceiver and cleared by stop together with screenReceiver, so stop
     * unregisters at most once per registration.
     */
    public Context context;

    /**
     * Kept so the screen-on handler can restart the BLE scan with the same callback.
     */
    public ScanCallback callback;
    /**
     * -1 means no status yet; stop and screen-off both return it to -1, and updateTrendStatus
     * treats -1 the same as 0 when a signal reappears.
     */
    public int currentStatus = -1;
    /**
     * Starts true so startSearch scans right away before any screen broadcast has arrived.
     */
    public boolean screenOn = true;

    public ScreenStateReceiver screenReceiver;

    public final BleSearchService bleSearcher = new BleSearchService();

    public final WifiSearchService wifiSearcher = new WifiSearchService();

    /**
     * Target values remembered by startSearch so the screen-on handler can restart both scanners
     * without the caller.
     */
    public String bleMac;

    /**
     * Always set to empty by startSearch and passed unchanged to the restarted BLE scan.
     */
    public String scanName;

    public String wifiMac;

    // Derives the signal trend from BLE/Wi-Fi visibility and stores it as the current status.
    public final int updateTrendStatus() {
        // Three cases pick the trend: both signals gone gives 0, visible BLE uses BLE, otherwise
        // Wi-Fi is used; BLE wins whenever it is visible.
        int signalTrend;
        boolean bleDisappeared = this.bleSearcher.isDisappeared();
        boolean wifiDisappeared = this.wifiSearcher.isDisappeared();
        if (bleDisappeared && wifiDisappeared) {
            signalTrend = 0;
            LogHelper.logDebug("CloseRangeSearch", "wifi和蓝牙都丢失，设置当前为较远状态");
        } else if (!bleDisappeared) {
            int status = this.currentStatus;
            // Coming back from 0 or -1 jumps straight to 3 instead of asking the scanner. For
            // example, currentStatus 0 with BLE visible again yields 3.
            if (status == 0 || status == -1) {
                signalTrend = 3;
                LogHelper.logDebug("CloseRangeSearch", "当前有蓝牙且当前状态为较远，设置当前为在附近");
            } else {
                signalTrend = this.bleSearcher.getSignalTrend();
                LogHelper.logDebug("CloseRangeSearch", StringBuilderFactory.create("当前有蓝牙, 状态为:").append(SignalStrengthTracker.getDisplay(signalTrend)).toString());
            }
        } else {
            int status = this.currentStatus;
            if (status == 0 || status == -1) {
                signalTrend = 3;
                LogHelper.logDebug("CloseRangeSearch", "当前有WiFi且当前状态为较远，设置当前为在附近");
            } else {
                signalTrend = this.wifiSearcher.getSignalTrend();
                LogHelper.logDebug("CloseRangeSearch", StringBuilderFactory.create("当前有WiFi, 状态为:").append(SignalStrengthTracker.getDisplay(signalTrend)).toString());
            }
        }
        // A -1 trend from a scanner leaves currentStatus untouched.
        if (signalTrend == -1) {
            LogHelper.logDebug("CloseRangeSearch", "当前为默认状态，不处理");
        } else if (this.currentStatus != signalTrend) {
            // Any change to a value other than 3 resets both scanners' trends; a change to 3
            // leaves them as they are.
            if (signalTrend != 3) {
                this.bleSearcher.resetTrend();
                this.wifiSearcher.resetTrend();
            }
            LogHelper.logDebug("CloseRangeSearch", StringBuilderFactory.create("currentStatus = ").append(this.currentStatus).append(", signalTrend = ").append(signalTrend).toString());
            this.currentStatus = signalTrend;
        } else {
            LogHelper.logDebug("CloseRangeSearch", "当前状态没有变化");
        }
        // Returns the computed trend even when it is -1 or equal to the old status, so the value
        // can differ from what currentStatus now holds.
        return signalTrend;
    }

    public final String getBleDeviceName() {
        return this.bleSearcher.getName();
    }

    public final int getDistance() {
        int distance = this.bleSearcher.getDistance();
        LogHelper.logDebug("CloseRangeSearch", "当前蓝牙距离 = " + distance);
        // A BLE distance of exactly 100 is the only case that falls back to the Wi-Fi distance,
        // which is returned as is.
        if (distance == 100) {
            distance = this.wifiSearcher.getDistance();
            LogHelper.logDebug("CloseRangeSearch", "当前Wifi距离 = " + distance);
        }
        return distance;
    }

    public final int getSignalStrength() {
        int signalStrength = this.bleSearcher.getSignalStrength();
        LogHelper.logDebug("CloseRangeSearch", "当前蓝牙信号强度 = " + signalStrength);
        // BLE strength wins unless it equals SignalStrengthTracker.NO_LEVEL; then the Wi-Fi
        // strength is returned, even if it is NO_LEVEL too.
        if (signalStrength == SignalStrengthTracker.NO_LEVEL) {
            signalStrength = this.wifiSearcher.getSignalStrength();
            LogHelper.logDebug("CloseRangeSearch", "当前Wifi信号强度 = " + signalStrength);
        }
        return signalStrength;
    }

    public final String getTargetBleMac() {
        return this.bleSearcher.getTargetBleMac();
    }

    public final String getTargetWifiMac() {
        return this.wifiSearcher.getTargetWifiMac();
    }

    public final boolean isBleDisappeared() {
        return this.bleSearcher.isDisappeared();
    }

    public final boolean isWifiDisappeared() {
        return this.wifiSearcher.isDisappeared();
    }

    public final void resetTrend() {
        this.bleSearcher.resetTrend();
        this.wifiSearcher.resetTrend();
    }

    /**
     * Targets and callback are stored even while the screen is off, so the screen-on handler can
     * start scanning later.
     */
    public final synchronized void startSearch(String bleMac, String wifiMac, ScanCallback callback) {
        this.bleMac = bleMac;
        this.scanName = "";
        this.wifiMac = wifiMac;
        this.callback = callback;
        if (!this.screenOn) {
            LogHelper.logDebug("CloseRangeSearch", "当前为息屏状态，不搜索信号");
        } else {
            this.bleSearcher.startScan(bleMac, "", callback);
            this.wifiSearcher.start(this.wifiMac);
        }
    }

    public final void stop() {
        synchronized (this) {
            Context context = this.context;
            // Both must be set; nulling them afterwards makes a repeated stop skip the unregister
            // call.
            if (context != null && this.screenReceiver != null) {
                context.unregisterReceiver(this.screenReceiver);
                this.context = null;
                this.screenReceiver = null;
            }
        }
        // Scanners are stopped outside the lock on every call, whether or not a receiver was
        // registered.
        this.bleSearcher.stopScan();
        this.wifiSearcher.stop();
        // Resetting to -1 makes the next visible signal report 3 in updateTrendStatus.
        this.currentStatus = -1;
    }

    /**
     * Creates and registers at most one receiver until stop clears it, but every call overwrites
     * the stored context.
     */
    public final synchronized void registerScreenReceiver(Context context) {
        this.context = context;
        if (this.screenReceiver == null) {
            this.screenReceiver = new ScreenStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            ShadowBroadcastRegister.registerReceiver(context, this.screenReceiver, intentFilter);
        }
    }

    // Pauses scanning while the screen is off and resumes it when the screen turns on.
    public final class ScreenStateReceiver extends BroadcastReceiver {
        /**
         * Screen-off behaves like stop without unregistering: scanning halts and the status
         * returns to -1. Screen-on repeats the startSearch start-up using the stored bleMac,
         * scanName, wifiMac and callback.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                CloseRangeSearcher.this.screenOn = false;
                CloseRangeSearcher.this.bleSearcher.stopScan();
                CloseRangeSearcher.this.wifiSearcher.stop();
                CloseRangeSearcher.this.currentStatus = -1;
                LogHelper.logDebug("CloseRangeSearch", "当前屏幕息屏");
                return;
            }
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                CloseRangeSearcher.this.screenOn = true;
                LogHelper.logDebug("CloseRangeSearch", "当前屏幕亮屏");
                CloseRangeSearcher closeRangeSearcher = CloseRangeSearcher.this;
                ScanCallback callback = closeRangeSearcher.callback;
                if (!closeRangeSearcher.screenOn) {
                    LogHelper.logDebug("CloseRangeSearch", "当前为息屏状态，不搜索信号");
                } else {
                    closeRangeSearcher.bleSearcher.startScan(closeRangeSearcher.bleMac, closeRangeSearcher.scanName, callback);
                    closeRangeSearcher.wifiSearcher.start(closeRangeSearcher.wifiMac);
                }
            }
        }
    }
}
