package com.ixvonia.log

/**
 * Where LogClient hands each message; levels are android.util.Log's (VERBOSE 2 to ASSERT 7).
 */
interface ILogAdapter {
    fun log(level: Int, tag: String?, msg: String?, tr: Throwable?)

    fun close()
}
