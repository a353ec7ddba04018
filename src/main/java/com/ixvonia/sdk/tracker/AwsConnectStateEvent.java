/*
 * A singleton event type whose payload is an AwsConnectState, published through its one shared
 * INSTANCE.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.sdk.tracker.bus.IEvent;
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState;

import org.jetbrains.annotations.NotNull;

public final class AwsConnectStateEvent extends IEvent<AwsConnectState> {
    @NotNull
    public static final AwsConnectStateEvent INSTANCE = new AwsConnectStateEvent();
}
