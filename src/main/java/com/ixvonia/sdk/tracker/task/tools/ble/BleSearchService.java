/*
 * Keeps track of one Bluetooth LE device, named by the caller, by polling its connection every
 * FILTER_INTERVAL and scanning for it whenever it is not connected. startScan sets the target and
 * starts a polling task on a private TaskThread. Each poll checks the connection, feeds RSSI into
 * bleSignalTracker and spends one unit of a presence budget in bleControlMap; scan hits refill
 * that budget. A change between connected and not connected switches modes: connecting stops the
 * scan and starts RSSI reads, and disconnecting restarts the scan. stopScan tears all of this down
 * and clears the target, and the getters expose the last signal level, its trend, a distance
 * derived from it and whether the device counts as gone.
 */
package com.ixvonia.sdk.tracker.task.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.mivaro.smartlife.shadow.ShadowBroadcastRegister;
import com.ixvonia.sdk.tracker.LogHelper;
import com.ixvonia.sdk.tracker.ScanCallback;
import com.ixvonia.sdk.tracker.task.tools.TaskThread;
import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleRssiCallback;
import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleScanCallback;
import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice;
import com.ixvonia.sdk.tracker.task.tools.ble.exception.BleException;
import com.ixvonia.sdk.tracker.task.tools.ble.scan.BleScanRuleConfig;
import com.ixvonia.sdk.tracker.util.SignalStrengthTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：蓝牙搜索类
 */
public class BleSearchService {
    private static final String TAG = "BleSearchService";
    // 每1.5秒判断一次是否连接
    public static final int FILTER_INTERVAL = 1500;
    /** 最大消失次数 */
    public static final int MAX_DISAPPEAR_COUNT = 10;
    public static final int FILTER_STRENGTH_LEVEL = 10;
    public static final int UPDATE_SIGNAL = 3;
    /** 服务id */
    public static final String SERVICE_UUID = "000000A0-0000-1000-8000-00805f9b34fb";

    /** 是否启动了搜索 */
    private boolean startScan = false;
    /** 是否已消失 */
    private boolean isDisappeared = true;

    /** 信号管理类 */
    private final SignalStrengthTracker bleSignalTracker =
            new SignalStrengthTracker("BleSignal", FILTER_STRENGTH_LEVEL);
    /** 连接控制map */
    private final Map<String, Integer> bleControlMap = new HashMap<>();

    /** 当前连接状态 */
    private boolean isBleConnected = false;

    /**
     * Runs the poll loop and the delayed scan retries. startScan initialises it and stopScan
     * removes the poll and releases it, both while holding this object's lock.
     */
    private final TaskThread taskThread = new TaskThread();

    /** 目标蓝牙名 */
    private String targetBle;
    /** 目标蓝牙型号 */
    private String deviceType;
    /**
     * Guards against registering or unregistering the receiver twice; it becomes true even when
     * registration threw, so a failed registration is not retried.
     */
    private boolean hasRegisterBle;

    private String targetBleName;

    /**
     * Name and MAC of the target as last seen by a scan hit or a connected poll; both stay null
     * until then.
     */
    private String targetBleMac;

    /**
     * Notified through onScanTimeout when a scan window ends without a hit while scanning is still
     * wanted.
     */
    private ScanCallback listener;

    /**
     * Poll loop on taskThread. It first lets changeTaskIfStatusChanged switch between scan and
     * RSSI mode, then updates presence and signal, and finally reschedules itself.
     */
    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            // Compared with the field inside changeTaskIfStatusChanged, which only acts when the
            // two differ.
            boolean isBleConnected = isBleConnected();
            LogHelper.logDebug(TAG, "蓝牙连接状态：ble " + targetBle + "，" + isBleConnected);
            changeTaskIfStatusChanged(false, isBleConnected);

            BleDevice connectedDevice = BleManager.getInstance().getConnectedDevice(targetBle);
            if (connectedDevice != null && isBleConnected) {
                resetBleAppearedCount();
                isDisappeared = false;
                // Returns the RSSI delivered by the previous readRssi call, so each poll records
                // the reading requested one poll earlier.
                int bleLevel = getLevel();
                targetBleName = connectedDevice.getName();
                targetBleMac = connectedDevice.getMac();
                LogHelper.logDebug(TAG, "蓝牙已连接，信号强度：" + bleLevel + ", 设备名称：" + targetBleName + ", mac地址：" + targetBleMac);
                if (bleLevel != 0) {
                    bleSignalTracker.addSignalStrength(bleLevel);
                }
                // Requests the reading that the following poll will record.
                startReadLevel();// 实时获取信号强度
            }
            // 如果蓝牙未连接
            else {
                // The key exists only after the device has been seen, so before any sighting
                // nothing changes here. After a refill to MAX_DISAPPEAR_COUNT (10), the stored
                // count goes 9, 8 … 0 and the eleventh empty poll yields -1. The device is
                // therefore declared gone, with its signal history reset, about 11 × 1500 = 16500
                // ms after the last sighting.
                synchronized (bleControlMap) {
                    if (bleControlMap.containsKey(targetBle)) {
                        int appearCount = bleControlMap.get(targetBle) - 1;
                        LogHelper.logDebug(TAG, "目标ble 出现次数：" + appearCount);
                        if (appearCount < 0) {
                            bleControlMap.remove(targetBle);
                            bleSignalTracker.reset();
                            isDisappeared = true;
                        } else {
                            isDisappeared = false;
                            bleControlMap.put(targetBle, appearCount);
                        }
                    }
                }
            }
            // Only stopScan removing this task from taskThread ends the loop.
            taskThread.sendSingleTask(this, FILTER_INTERVAL);
        }
    };

    /**
     * Acts when the connection state changes, or unconditionally when force is set, as on start.
     * When connected with a known device, it records the name and MAC, marks scanning as unwanted,
     * starts RSSI reads and stops the scan. In every other case, including connected while
     * getConnectedDevice returns null, scanning is marked wanted and started.
     */
    private void changeTaskIfStatusChanged(boolean force, boolean connected) {
        if (!force && isBleConnected == connected) {
            LogHelper.logDebug(TAG, "当前蓝牙状态没变化：" + isBleConnected);
            return;
        }

        isBleConnected = connected;
        BleDevice connectedDevice = BleManager.getInstance().getConnectedDevice(targetBle);

        if (connectedDevice == null) {
            LogHelper.logDebug(TAG, "当前device为空");
        }

        if (connected && connectedDevice != null) {
            targetBleName = connectedDevice.getName();
            targetBleMac = connectedDevice.getMac();
            startScan = false;
            startReadLevel();
            stopBle();
        } else {
            startScan = true;
            startScanBle();
        }
    }

    /**
     * Starts one 30000 ms scan window filtered by the target name and SERVICE_UUID. With Bluetooth
     * off it only schedules a retry 3 s later, and only while scanning is wanted, so these retries
     * chain until the adapter is on. A window already running is left alone.
     */
    private void scanBle() {
        if (!BleManager.getInstance().isBlueEnable()) {
            LogHelper.logDebug(TAG, "蓝牙未打开，需要开启蓝牙开关");
            if (startScan) {
                delayToScanBle();
            }
            return;
        }
        if (hasStartScanBle) {
            LogHelper.logDebug(TAG, "蓝牙已开启扫描，不重复开启");
            return;
        }

        if (BleManager.getInstance().isBlueEnable()) {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setAutoConnect(false)      // 连接时的autoConnect参数
                    .setScanTimeOut(30 * 2 * 500) // 30 * 2 * 500 = 30000ms
                    .setDeviceName(true, targetBle)
                    .setServiceUuid(SERVICE_UUID)  // 过滤目标设备服务UUID
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);

            stopBle();
            LogHelper.logDebug(TAG, "准备扫描蓝牙:" + targetBle + ", 型号: " + deviceType);

            BleManager.getInstance().scan(false,
                    new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {
                            LogHelper.logDebug(TAG, success ? "开启扫描成功" : "开启扫描失败");
                        }

                        // Every result that passes the scan rule counts as the target: it
                        // refreshes the name and MAC, refills the presence budget and feeds the
                        // advertised RSSI to the tracker.
                        @Override
                        public void onLeScan(BleDevice bleDevice) {
                            super.onLeScan(bleDevice);
                            if (bleDevice == null) {
                                LogHelper.logDebug(TAG, "扫描到设备为空");
                                return;
                            }
                            String name = bleDevice.getName();
                            // Results without a name are dropped before anything is recorded.
                            if (name == null) {
                                LogHelper.logDebug(TAG, "扫描到设备为空");
                                return;
                            }
                            int rssi = bleDevice.getRssi();
                            LogHelper.logDebug(TAG, "扫描到目标设备->" + bleDevice.getMac() + ", level = " + rssi + ", deviceName = " + name);

                            targetBleName = bleDevice.getName();
                            targetBleMac = bleDevice.getMac();
                            resetBleAppearedCount();
                            // Marks a hit in this window so onScanFinished reports no timeout.
                            isFindDevice = true;
                            bleSignalTracker.addSignalStrength(rssi);
                        }

                        @Override
                        public void onScanning(BleDevice bleDevice) {

                        }

                        // When scanning is no longer wanted (connected or stopped), nothing
                        // follows. Otherwise a window without a hit is reported to the listener
                        // and a new window starts 3 s later, so scanning repeats until a
                        // connection is made or stopScan is called.
                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            LogHelper.logDebug(TAG, "ble scan finish");
                            hasStartScanBle = false;

                            if (!startScan) {
                                return;
                            }
                            if (listener != null && !isFindDevice) {
                                LogHelper.logDebug(TAG, "蓝牙扫描超时，通知监听器");
                                listener.onScanTimeout();
                            }
                            isFindDevice = false;
                            delayToScanBle();
                        }
                    });
            // Set after scan returns; cleared again in onScanFinished and stopBle.
            hasStartScanBle = true;
        }
    }

    /**
     * Clears the wanted flag first, so a scan that finishes afterwards returns early. It then
     * drops the RSSI callback of the connected device, stops the scan, empties the presence map,
     * resets the signal history and ends the poll loop. Clearing targetBle lets a later startScan
     * with the same name go ahead.
     */
    public void stopScan() {
        LogHelper.logDebug(TAG, "蓝牙搜索服务停止 " + targetBle);
        startScan = false;

        if (isBleConnected) {
            BleManager.getInstance().removeRssiCallback(BleManager.getInstance().getConnectedDevice(targetBle));
        }
        isBleConnected = false;
        stopBle();
        synchronized (bleControlMap) {
            bleControlMap.clear();
        }
        targetBle = null;
        bleSignalTracker.reset();
        isDisappeared = true;
        synchronized (taskThread) {
            taskThread.removeTask(searchTask);
            taskThread.release();
        }
    }

    private boolean hasStartScanBle;

    /**
     * Used for Bluetooth-off retries, after each scan window that is still wanted, and when the
     * adapter turns on.
     */
    private void delayToScanBle() {
        // 3s后启动设备扫描
        Runnable detectTask = new Runnable() {
            @Override
            public void run() {
                startScanBle();
            }
        };

        taskThread.sendSingleTask(detectTask, 3000);
    }

    /**
     * Whether the current scan window produced a hit; reset at the end of each window.
     */
    private Boolean isFindDevice = false;

    /**
     * Latest RSSI from readRssi, or 0 before the first reading; read by getLevel on the next poll.
     */
    public int deviceLevel = 0;

    private int getLevel() {
        return deviceLevel;
    }

    /**
     * An exception from the connection check counts as not connected, which leads to scan mode.
     */
    private boolean isBleConnected() {
        try {
            return BleManager.getInstance().isConnected(targetBle);
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "判断蓝牙连接异常：" + e);
            return false;
        }
    }

    /**
     * Registers mBluetoothStateReceiver for adapter state changes at most once per pair with
     * unregisterBleSwitchReceiver.
     */
    private void registerBleSwitchReceiver(Context context) {
        if (hasRegisterBle) {
            return;
        }
        // 注册蓝牙相关广播，监听BLE状态
        try {
            final IntentFilter systemFilter = new IntentFilter();
            systemFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            ShadowBroadcastRegister.registerReceiver(context, mBluetoothStateReceiver, systemFilter);
            LogHelper.logDebug(TAG, "注册蓝牙状态广播");
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "注册蓝牙状态广播异常:" + e);
        }
        hasRegisterBle = true;
    }

    /**
     * Called on every scan hit and every connected poll.
     */
    private void resetBleAppearedCount() {
        synchronized (bleControlMap) {
            bleControlMap.put(targetBle, MAX_DISAPPEAR_COUNT);
        }
    }

    /**
     * Uses the same last level that getSignalStrength returns.
     */
    public int getDistance() {
        int signalStrength = bleSignalTracker.getLastLevel();

        return BleDistance.getDistance(signalStrength);
    }

    public String getName() {
        return targetBleName;
    }

    public int getSignalStrength() {
        return bleSignalTracker.getLastLevel();
    }

    public int getSignalTrend() {
        return bleSignalTracker.getSignalTrend();
    }

    public String getTargetBleMac() {
        return targetBleMac;
    }

    /**
     * True at start and after stopScan, false once the target is seen, and true again when its
     * presence budget runs out.
     */
    public boolean isDisappeared() {
        return isDisappeared;
    }

    public void resetTrend() {
        bleSignalTracker.resetTrend();
    }

    /**
     * Asks for one RSSI reading of the connected device; the result lands later in deviceLevel. An
     * exception while starting the read is only logged and leaves deviceLevel unchanged.
     */
    private void startReadLevel() {
        try {
            BleDevice connectedDevice = BleManager.getInstance().getConnectedDevice(targetBle);
            BleManager.getInstance().readRssi(connectedDevice, new BleRssiCallback() {
                @Override
                public void onRssiFailure(BleException exception) {
                    // 0 marks a failed read. The next connected poll skips that value instead of
                    // feeding it into the tracker.
                    deviceLevel = 0;
                    LogHelper.logDebug(TAG, "获取蓝牙信号异常：" + exception);
                }

                @Override
                public void onRssiSuccess(int rssi) {
                    LogHelper.logDebug(TAG, "鏈接情況下，蓝牙信号：" + rssi);
                    deviceLevel = rssi;
                }
            });
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "读取蓝牙信号异常：" + e);
        }
    }

    /**
     * Keeps an exception from scanBle out of the calling task or receiver; a start that throws
     * schedules no retry.
     */
    private void startScanBle() {
        try {
            scanBle();
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "蓝牙扫描异常:" + e);
        }
    }

    /**
     * Asking for the current target does nothing, and so does null while idle, because
     * TextUtils.equals treats two nulls as equal. A different target stops the old one first.
     */
    public void startScan(final String targetBle, String deviceType, final ScanCallback listener) {
        if (TextUtils.equals(targetBle, this.targetBle)) {
            return;
        }
        if (this.targetBle != null) {
            stopScan();
        }
        this.targetBle = targetBle;
        this.deviceType = deviceType;
        this.listener = listener;
        synchronized (taskThread) {
            taskThread.init("BleSearchThread");
            taskThread.sendSingleTask(searchTask, FILTER_INTERVAL);
        }
        // Runs after the thread is initialised, so a retry it schedules is kept; the first poll
        // comes FILTER_INTERVAL later.
        startTask();
    }

    /**
     * Forces the mode switch, because the field isBleConnected may already match the real state on
     * start.
     */
    private void startTask() {
        changeTaskIfStatusChanged(true, isBleConnected());
    }

    /**
     * Cancels only a scan this service started; otherwise BleManager is not touched.
     */
    private void stopBle() {
        if (!hasStartScanBle) {
            LogHelper.logDebug(TAG, "蓝牙未开始扫描，不处理");
            return;
        }
        LogHelper.logDebug(TAG, "停止蓝牙扫描");
        BleManager.getInstance().cancelScan(false);
        hasStartScanBle = false;
    }

    /**
     * Unregisters through the Context directly; the flag is cleared even if that threw.
     */
    private void unregisterBleSwitchReceiver(Context context) {
        if (!hasRegisterBle) {
            return;
        }
        // 解注册蓝牙相关广播，监听BLE状态
        try {
            context.unregisterReceiver(mBluetoothStateReceiver);
            LogHelper.logDebug(TAG, "反注册蓝牙状态广播");
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "反注册蓝牙状态广播异常:" + e);
        }
        hasRegisterBle = false;
    }

    /**
     * 蓝牙状态广播接收 Receiver.
     */
    public final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
		// Only adapter state changes matter here: turning on schedules a scan 3 s later, turning
		// off stops the running scan, and the other states only log.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra yields ERROR and falls to the default branch.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						LogHelper.logDebug(TAG, "蓝牙已关闭");
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						break;
					case BluetoothAdapter.STATE_ON:
						LogHelper.logDebug(TAG, "蓝牙已打开");
						delayToScanBle();
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						LogHelper.logDebug(TAG, "蓝牙正在关闭");
						// Stops the scan as the adapter goes down. onScanFinished may then
						// schedule a retry, which keeps waiting while Bluetooth is off.
						stopBle();
						break;
					default:
						break;
				}
			}
		}
	};
}
