package com.ixvonia.sdk.tracker

/**
 * What a high-accuracy position request emits: AccuracyPositionManager's progress values.
 */
typealias AccuracyEvent = Int
