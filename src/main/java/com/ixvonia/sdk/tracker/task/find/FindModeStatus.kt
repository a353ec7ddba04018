/*
 * Holds a find-mode state code, the device work mode and an optional location that defaults to
 * null.
 */
package com.ixvonia.sdk.tracker.task.find

import androidx.annotation.Keep
import com.ixvonia.sdk.tracker.tracker.WorkMode

@Keep
data class FindModeStatus(
    val state: Int,
    /**
     * 设备模式[com.ixvonia.sdk.tracker.tracker.WorkMode]
     */
    val deviceMode: WorkMode,
    /**
     * 位置信息[LocationInfo]
     */
    val info: LocationInfo? = null
)
