/*
 * Hides log text with the RC4 stream cipher plus Base64 and puts a fixed [JLog] prefix in front;
 * the key schedule is built once into a shared table, and each call runs the keystream from a copy
 * of it.
 */
package com.ixvonia.sdk.tracker

import android.util.Base64

object LogCipher {
    private val lock = Object()
    private var keyTable : ByteArray ?= null
    fun encrypt(logInfo:String?): String {
        val stringBuilder = StringBuilder()
        val logBase64 = logInfo?.let {
            val logBytes = logInfo.toByteArray()
            val byte = ByteArray(logBytes.size)
            // Checked a second time under the lock, so the key schedule is built only once even
            // when callers run at the same time.
            if (keyTable == null) {
                synchronized(lock) {
                    if (keyTable == null) {
                        //密钥字节
                        val keyBytes = "LOG_CIPHER_KEY_PLACEHOLDER".toByteArray()
                        //生成256字节的数组
                        val box = ByteArray(256)
                        for (i in 0 until 256) {
                            box[i] = i.toByte()
                        }
                        if (keyBytes.isNotEmpty()) {
                            var j = 0
                            var k = 0
                            for (i in 0 until 256) {
                                // Key schedule step; each byte is masked with 0xff because Kotlin
                                // bytes are signed, e.g. byte -1 counts as 255.
                                j = (j + (box[i].toInt() and 0xff) + (keyBytes[k].toInt() and 0xff)) and 0xff
                                val cache = box[i]
                                box[i] = box[j]
                                box[j] = cache
                                k++
                                k %= keyBytes.size
                            }
                            keyTable = box
                        }
                    }
                }
            }

            // Cloning restarts the keystream for every message, so equal inputs always give equal
            // output and the shared table is never changed.
            val box = keyTable!!.clone()
            var j = 0
            var k = 0
            for (i in logBytes.indices) {
                k++
                k = k and 0xff
                val cache = box[k]
                j = (j + (cache.toInt() and 0xff)) and 0xff
                box[k] = box[j]
                box[j] = cache
                val b = box[k].toInt()
                val b2 = box[j].toInt()
                // Index of the output byte: box[k]=200 and box[j]=100 give 300, and 300 and 0xff =
                // 44.
                val saltVal = (b and 0xff) + (b2 and 0xff)
                val idxSalt = box[saltVal and 0xff]
                val toInt = logBytes[i].toInt()
                byte[i] = (idxSalt.toInt() xor toInt.toInt()).toByte()
            }
            if (byte.isEmpty()) "" else Base64.encodeToString(byte, Base64.NO_WRAP)

        }
        // A null input leaves logBase64 null, which StringBuilder appends as the text null.
        stringBuilder.append(" [JLog] ")
            .append(" : ")
            .append(logBase64)
        return stringBuilder.toString()

    }
}
