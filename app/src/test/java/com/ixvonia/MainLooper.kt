package com.ixvonia

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (where the net library calls back) until done() holds, for at most 15 s. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
