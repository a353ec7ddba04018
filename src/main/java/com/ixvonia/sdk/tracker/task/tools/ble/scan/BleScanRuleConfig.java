/*
 * BleManager reads this rule in two places: names and UUID become Android scan filters, and
 * matchesName checks each result again on the main thread, which is the only place fuzzy names
 * take effect. Values are fixed at build time from a Builder.
 */
package com.ixvonia.sdk.tracker.task.tools.ble.scan;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What a scan looks for (device names, exact or contained, and a service UUID), how long it runs
 * and whether a found device is connected with autoConnect.
 */
public class BleScanRuleConfig {
    private final List<String> deviceNames;
    private final boolean fuzzy;
    private final UUID serviceUuid;
    private final boolean autoConnect;
    private final long scanTimeOut;

    private BleScanRuleConfig(Builder builder) {
        // The builder's list is copied, so a builder reused after build cannot change this rule.
        deviceNames = new ArrayList<>(builder.deviceNames);
        fuzzy = builder.fuzzy;
        serviceUuid = builder.serviceUuid;
        autoConnect = builder.autoConnect;
        scanTimeOut = builder.scanTimeOut;
    }

    public List<String> getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** True when no name is asked for, or name is one of them (contains one, when fuzzy). */
    public boolean matchesName(String name) {
        if (deviceNames.isEmpty()) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : deviceNames) {
            // Matching is case-sensitive. With fuzzy, "Tag" matches "MyTag-01"; otherwise only
            // "Tag" itself matches.
            if (fuzzy ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<String> deviceNames = new ArrayList<>();
        private boolean fuzzy;
        private UUID serviceUuid;
        private boolean autoConnect;
        /**
         * Milliseconds; BleManager posts no time-out when this is 0 or less.
         */
        private long scanTimeOut = 10000;

        /**
         * Each call replaces earlier names. Null and empty names are dropped, and if none remain
         * every device name matches.
         */
        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            deviceNames.clear();
            if (names != null) {
                for (String name : names) {
                    if (name != null && !name.isEmpty()) {
                        deviceNames.add(name);
                    }
                }
            }
            return this;
        }

        public Builder setServiceUuid(String uuid) {
            // Malformed text makes UUID.fromString throw IllegalArgumentException from this call.
            serviceUuid = uuid == null ? null : UUID.fromString(uuid);
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
