package com.ixvonia.net.retrofit.retrofit.interceptor

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object FileUtil {
    fun getRawFile(id: Int): String {
        val `is` = Utils.context.resources
            .openRawResource(id)
        val bis = BufferedInputStream(`is`)
        val isr = InputStreamReader(bis)
        val bf = BufferedReader(isr)
        val sb = StringBuilder()
        try {
            var content: String?
            while (bf.readLine().also { content = it } != null) {
                // reading stops at the first empty line
                if (content!!.isEmpty()) {
                    break
                }
                // Lines are joined with no separator, so the file content must not depend on line
                // breaks.
                sb.append(content)
            }
        } catch (e: IOException) {
            // A read error is only logged, and the text read so far is still returned.
            e.printStackTrace()
        } finally {
            try {
                bf.close()
                isr.close()
                bis.close()
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return sb.toString()
    }
}
