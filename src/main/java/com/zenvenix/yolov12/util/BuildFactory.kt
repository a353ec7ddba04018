/*
 * Maps "uat" to Uat and every other name, including the default, to Release.
 */
package com.zenvenix.yolov12.util

object BuildFactory {
    const val MODEL_DATE = "0618"

    fun getBuildConfig(type: String = "release"): BuildStrategy = when (type) {
        "uat" -> Uat()
        else -> Release()
    }
}
