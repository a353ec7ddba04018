/*
 * Holds the application context for the whole process; init must run before context is read, or
 * the lateinit access throws.
 */
package com.ixvonia.net.retrofit.retrofit.interceptor

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
internal object Utils {

    private lateinit var mContext: Context
    val context: Context
        get() {
            return mContext
        }

    fun init(context: Context) {
        mContext = context.applicationContext
    }
}
