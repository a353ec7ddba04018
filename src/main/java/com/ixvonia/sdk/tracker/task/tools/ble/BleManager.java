/*
 * A single shared instance wraps the Android BLE adapter, and init must run first because it sets
 * the adapter, the main-thread handler and the context that connectGatt uses. A scan is one Scan
 * object that serves as the Android scan callback: startScan registers it in the scan field, each
 * result hops to the main thread, where onFound checks it by name and records it by address, and
 * finish clears the field. In connect mode the first matching result ends the scan and opens GATT
 * through a Connection. That connection enters connected only when GATT reports it as connected,
 * and only then can readRssi and disconnect reach it.
 */
package com.ixvonia.sdk.tracker.task.tools.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleRssiCallback;
import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleScanAndConnectCallback;
import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleScanCallback;
import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice;
import com.ixvonia.sdk.tracker.task.tools.ble.exception.BleException;
import com.ixvonia.sdk.tracker.task.tools.ble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's BLE side: one scan at a time by the rule set with initScanRule, GATT connections
 * and their signal strength. Scan results and GATT events reach the callbacks on the main thread;
 * a cancelled scan finishes on the caller's.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    /**
     * Keyed by device address. An entry is added only on a successful connect and removed by
     * disconnect or by a DISCONNECTED event; a concurrent map because callers read it on their own
     * threads while the main thread writes it.
     */
    private final Map<String, Connection> connected = new ConcurrentHashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private Handler mainHandler;
    /**
     * Builder defaults: no names, no service UUID, no autoConnect and a 10000 ms time-out.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * The running scan, or null when idle; read and written only while holding this manager's
     * lock.
     */
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        // A null app leaves the adapter unset, so isBlueEnable stays false and every scan reports
        // onScanStarted(false) at once.
        if (app == null) {
            return;
        }
        context = app;
        mainHandler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** The connected device whose address, name or tagged id is key; null when none. */
    public BleDevice getConnectedDevice(String key) {
        if (key == null) {
            return null;
        }
        // A linear search that returns the first match in the map's order. The address is compared
        // ignoring case, while name and pName must match exactly.
        for (Connection c : connected.values()) {
            BleDevice d = c.device;
            if (key.equalsIgnoreCase(d.getMac()) || key.equals(d.getName()) || key.equals(d.getPName())) {
                return d;
            }
        }
        return null;
    }

    public boolean isConnected(String key) {
        return getConnectedDevice(key) != null;
    }

    public boolean isConnected(BleDevice device) {
        // Unlike the String overload, this matches only the exact address key.
        return device != null && connected.containsKey(device.getMac());
    }

    /** Scans by the rule; untilCancelled ignores the rule's time-out, so only cancelScan ends it. */
    public synchronized void scan(boolean untilCancelled, BleScanCallback callback) {
        // While another scan runs, startScan refuses this one with onScanStarted(false) and leaves
        // the running scan alone.
        startScan(new Scan(callback, null), untilCancelled);
    }

    /** Scans by the rule and connects to the first device found. */
    public synchronized void scanAndConnect(BleScanAndConnectCallback callback) {
        startScan(new Scan(null, callback), false);
    }

    /** Stops the running scan; unless quiet, its callback is told that it finished. */
    public void cancelScan(boolean quiet) {
        Scan running;
        // Only the read happens under the lock; finish takes the lock itself and ignores a second
        // call, so a cancel racing the time-out reports at most once.
        synchronized (this) {
            running = scan;
        }
        if (running != null) {
            running.finish(quiet);
        }
    }

    public void readRssi(BleDevice device, BleRssiCallback callback) {
        Connection c = device != null ? connected.get(device.getMac()) : null;
        // Only connections that reached STATE_CONNECTED are found; a device that is still
        // connecting fails here on the caller's thread.
        if (c == null) {
            callback.onRssiFailure(new BleException(-1, "device not connected"));
            return;
        }
        // Replaces any earlier callback on this connection; the result comes later through
        // onReadRemoteRssi on the main thread.
        c.rssiCallback = callback;
        boolean started;
        try {
            started = c.gatt.readRemoteRssi();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            callback.onRssiFailure(new BleException(-1, "read rssi not started"));
        }
    }

    public void removeRssiCallback(BleDevice device) {
        Connection c = device != null ? connected.get(device.getMac()) : null;
        if (c != null) {
            c.rssiCallback = null;
        }
    }

    public void disconnect(BleDevice device) {
        // Removing the entry and setting closed first makes the posted handler in
        // onConnectionStateChange ignore the disconnect event that follows, so the caller gets
        // only this onDisConnected(true, ...). An unknown device gets no callback.
        Connection c = device != null ? connected.remove(device.getMac()) : null;
        if (c == null) {
            return;
        }
        c.closed = true;
        try {
            c.gatt.disconnect();
            c.gatt.close();
        } catch (SecurityException ignored) {
            // without the permission the link is dropped with the app
        }
        mainHandler.post(() -> c.callback.onDisConnected(true, c.device, c.gatt, BluetoothGatt.GATT_SUCCESS));
    }

    private void startScan(Scan next, boolean untilCancelled) {
        // A scan is refused when Bluetooth is off or unavailable, or when one is already running.
        BluetoothLeScanner scanner = isBlueEnable() && scan == null ? adapter.getBluetoothLeScanner() : null;
        boolean started = false;
        if (scanner != null) {
            try {
                scanner.startScan(filters(), new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), next);
                started = true;
            } catch (RuntimeException e) {
                started = false;
            }
        }
        if (!started) {
            next.onScanStarted(false);
            return;
        }
        scan = next;
        next.scanner = scanner;
        next.onScanStarted(true);
        // With untilCancelled, or with a time-out of 0 or less, no time-out is posted, so the scan
        // ends only by cancelScan, by a scan failure or, in connect mode, at the first match.
        if (!untilCancelled && scanRule.getScanTimeOut() > 0) {
            mainHandler.postDelayed(next.timeout, scanRule.getScanTimeOut());
        }
    }

    private List<ScanFilter> filters() {
        // Android filters compare names exactly, so fuzzy rules get a single filter with no name
        // and rely on matchesName in onFound. For example, fuzzy "Tag" still finds "MyTag-01".
        // Exact names get one filter each, and a result passes if it matches any of them.
        List<String> names = scanRule.isFuzzy() || scanRule.getDeviceNames().isEmpty()
                ? Collections.singletonList(null) : scanRule.getDeviceNames();
        List<ScanFilter> filters = new ArrayList<>();
        for (String name : names) {
            ScanFilter.Builder b = new ScanFilter.Builder().setDeviceName(name);
            if (scanRule.getServiceUuid() != null) {
                b.setServiceUuid(new ParcelUuid(scanRule.getServiceUuid()));
            }
            filters.add(b.build());
        }
        return filters;
    }

    /**
     * Runs on the main thread from onFound. A connection that does not start fails synchronously;
     * a failure after it starts arrives as a DISCONNECTED event, which reports onConnectFail
     * because the connection was never added to connected.
     */
    private void connect(BleDevice device, BleScanAndConnectCallback callback) {
        callback.onStartConnect();
        Connection c = new Connection(device, callback);
        try {
            c.gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), c, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            c.gatt = null;
        }
        if (c.gatt == null) {
            callback.onConnectFail(device, new BleException(-1, "gatt connect not started"));
        }
    }

    private static String nameOf(ScanResult result) {
        // The advertised name comes first. The device's cached name is the fallback, and it
        // becomes null when reading it throws, so such a device fails matchesName whenever names
        // are set.
        if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
            return result.getScanRecord().getDeviceName();
        }
        try {
            return result.getDevice().getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * One instance per scan. Exactly one of the two callbacks is non-null, and that one decides
     * between list mode and connect mode.
     */
    private final class Scan extends android.bluetooth.le.ScanCallback {
        final BleScanCallback listCallback;
        final BleScanAndConnectCallback connectCallback;
        /**
         * Keyed by address in insertion order, so the first entry is the first device found; a
         * repeat result replaces the value but keeps its place.
         */
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        /**
         * Kept as one instance so finish can remove the posted time-out.
         */
        final Runnable timeout = () -> finish(false);
        BluetoothLeScanner scanner;
        boolean done;

        Scan(BleScanCallback listCallback, BleScanAndConnectCallback connectCallback) {
            this.listCallback = listCallback;
            this.connectCallback = connectCallback;
        }

        void onScanStarted(boolean success) {
            if (listCallback != null) {
                listCallback.onScanStarted(success);
            } else {
                connectCallback.onScanStarted(success);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Android delivers results off the main thread; only the device is built here, and
            // matching happens on the main thread.
            BleDevice device = new BleDevice(result.getDevice(), nameOf(result), result.getRssi());
            mainHandler.post(() -> onFound(device));
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A scan failure ends the scan like a time-out, reporting whatever was found so far.
            mainHandler.post(() -> finish(false));
        }

        private void onFound(BleDevice device) {
            boolean first;
            synchronized (BleManager.this) {
                // Results posted before finish but run after it are dropped here.
                if (done || !scanRule.matchesName(device.getName())) {
                    return;
                }
                first = found.put(device.getMac(), device) == null;
            }
            if (listCallback != null) {
                listCallback.onLeScan(device);
                // onLeScan fires for every matching result, onScanning only for an address seen
                // for the first time.
                if (first) {
                    listCallback.onScanning(device);
                }
                return;
            }
            connectCallback.onLeScan(device);
            connectCallback.onScanning(device);
            // finish runs before connect, so the callback hears onScanFinished with this device
            // before onStartConnect.
            finish(false);
            connect(device, connectCallback);
        }

        void finish(boolean quiet) {
            // Only the first call proceeds. The field is cleared only if it still points at this
            // scan, so a finished scan never clears a newer one.
            synchronized (BleManager.this) {
                if (done) {
                    return;
                }
                done = true;
                if (scan == this) {
                    scan = null;
                }
            }
            mainHandler.removeCallbacks(timeout);
            try {
                // Called outside the lock. scanner is set before the scan is published in the scan
                // field, so it is non-null here.
                scanner.stopScan(this);
            } catch (RuntimeException ignored) {
                // the adapter is already off, which ends the scan as well
            }
            if (quiet) {
                return;
            }
            if (listCallback != null) {
                listCallback.onScanFinished(new ArrayList<>(found.values()));
            } else {
                // Connect mode reports the first device found, or null when the scan ended without
                // one.
                connectCallback.onScanFinished(found.isEmpty() ? null : found.values().iterator().next());
            }
        }
    }

    /**
     * One instance per connect attempt, serving as its GATT callback; every event hops to the main
     * thread.
     */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleScanAndConnectCallback callback;
        BluetoothGatt gatt;
        /**
         * Volatile because readRssi and removeRssiCallback set it on the caller's thread while the
         * main thread reads it.
         */
        volatile BleRssiCallback rssiCallback;
        volatile boolean closed;

        Connection(BleDevice device, BleScanAndConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mainHandler.post(() -> {
                if (closed) {
                    return;
                }
                // A CONNECTED event with a non-success status is ignored.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected.put(device.getMac(), this);
                    callback.onConnectSuccess(device, gatt, status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The two-argument remove deletes the entry only if it is still this
                    // connection. Its result tells a dropped link (onDisConnected(false, ...))
                    // from an attempt that never connected (onConnectFail carrying the GATT
                    // status).
                    boolean wasConnected = connected.remove(device.getMac(), this);
                    try {
                        gatt.close();
                    } catch (SecurityException ignored) {
                        // closing needs no more than connecting did
                    }
                    if (wasConnected) {
                        callback.onDisConnected(false, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleException(status, "gatt connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            mainHandler.post(() -> {
                // Read once into a local variable, so a concurrent removeRssiCallback cannot null
                // it in the middle. A read with no callback is dropped.
                BleRssiCallback callback = rssiCallback;
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // A successful read also updates the device's stored signal strength.
                    device.setRssi(rssi);
                    callback.onRssiSuccess(rssi);
                } else {
                    callback.onRssiFailure(new BleException(status, "read rssi failed, status " + status));
                }
            });
        }
    }
}
