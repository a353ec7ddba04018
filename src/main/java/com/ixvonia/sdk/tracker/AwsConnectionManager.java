/*
 * This interface is the contract for a connection object. connect takes a Context and an
 * AwsConfig, then reports success through onConnected or a ULifeError through onFailed. The caller
 * can subscribe to topics, bind a shared flow of Pair<Object, Integer> messages (or pass null),
 * read the current AwsConnectState and disconnect.
 */
package com.ixvonia.sdk.tracker;

import android.content.Context;

import com.ixvonia.sdk.tracker.error.ULifeError;
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableSharedFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AwsConnectionManager {
    void connect(@NotNull Context context, @NotNull AwsConfig config, @NotNull Function0<Unit> onConnected, @NotNull Function1<? super ULifeError, Unit> onFailed);

    void subscribeTopic(@NotNull String topic);

    void bindEventFlow(@Nullable MutableSharedFlow<Pair<Object, Integer>> msgTransmitter);

    @NotNull
    AwsConnectState getConnectState();

    void disconnect();
}
