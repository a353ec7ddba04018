/*
 * Holds a table from detection class index to a localized label: init fills it and getLabelString
 * reads it, returning an empty string before init or for any index other than 0 to 2.
 */
package com.zenvenix.yolov12.util

import android.content.Context

import com.ralvelor.dental.R

import java.lang.ref.WeakReference

/**
 * dental 帮助类
 */
object DentalUtil {

    private var contextRef: WeakReference<Context>? = null
    private val langMap: MutableMap<Int, String> = mutableMapOf()

    fun getLabelString(index:Int):String = langMap[index] ?: ""

    fun init(context: Context) {
        this.contextRef = WeakReference(context.applicationContext)

        // Clearing first lets a repeat init replace the labels with strings from the newly passed
        // context's resources.
        if (langMap.isNotEmpty()) {
            langMap.clear()
        }

        langMap[0] = context.getString(R.string.tooth_plaque) // 牙菌斑
        langMap[1] = context.getString(R.string.tooth_discoloration_risk) // 变色风险
        langMap[2] = context.getString(R.string.tooth_cavities) // 蛀牙
    }
}
