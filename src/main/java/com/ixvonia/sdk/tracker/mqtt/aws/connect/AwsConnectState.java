/*
 * Names the four connection states of the AWS MQTT client, from Standby through Connecting and
 * Connected to Reconnecting.
 */
package com.ixvonia.sdk.tracker.mqtt.aws.connect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AwsConnectState {

    Standby,
    Connecting,
    Connected,
    Reconnecting;

    /**
     * Cached once from values() so getEntries() hands out one shared read-only list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AwsConnectState> getEntries() {
        return $ENTRIES;
    }
}
