package com.ixvonia.sdk.tracker

/**
 * The base of the SDK's network monitors.
 */
abstract class BaseNetworkMonitor
