package com.ixvonia.sdk.core.ftp

import java.io.Closeable
import java.io.IOException

object CloseUtils {
    /**
     * Closes each non-null stream; a failure to close one does not stop the others.
     */
    fun closeIO(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                it?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
