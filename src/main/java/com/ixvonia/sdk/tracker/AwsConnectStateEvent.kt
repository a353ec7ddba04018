package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.tracker.bus.IEvent
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState

/**
 * A single shared event that carries an AwsConnectState.
 */
object AwsConnectStateEvent : IEvent<AwsConnectState>()
