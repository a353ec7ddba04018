package com.mivaro.module.res.ext

import android.os.SystemClock
import android.view.View

/** A click listener that drops the clicks that follow one within [interval] ms. */
fun View.setOnShakeProofClickListener(interval: Long = 500L, listener: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last != null && now - last < interval) {
            return@setOnClickListener
        }
        lastClick = now
        listener(view)
    }
}
