/*
 * Decrypts hex-encoded AES-128-CBC ciphertext into UTF-8 text. getDecryptedKey calls
 * getSourceDescriptWithKey, which picks the override or constructor key and passes it as both key
 * and IV to decryptSecretId. That method parses the hex, checks both lengths, decrypts without
 * padding and strips trailing zero bytes. getDecryptedKey then keeps the text before the first '|'
 * and turns any failure into an empty string.
 */
package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video

import android.util.Log
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DMDecryptor(private val encryptionKey: String = "") {
    companion object {
        private const val TAG = "DMDecryptor"
        private const val AES_ALGORITHM = "AES"
        /**
         * With NoPadding the ciphertext must be a whole number of 16-byte blocks or doFinal
         * throws, and the plaintext's fill is removed by trimZeroPadding instead.
         */
        private const val AES_TRANSFORMATION = "AES/CBC/NoPadding"
        private const val KEY_SIZE = 16
        private const val IV_SIZE = 16
    }

    @Throws(Exception::class)
    fun decryptSecretId(secretIdHex: String, key: String, iv: String = key): String {
        val encrypted = hexToByteArray(secretIdHex)
            ?: throw Exception("Invalid hex string: $secretIdHex")

        val keyBytes = key.toByteArray(StandardCharsets.UTF_8)
        val ivBytes = iv.toByteArray(StandardCharsets.UTF_8)

        if (keyBytes.size != KEY_SIZE) {
            throw Exception("Key must be $KEY_SIZE bytes for AES-128, got ${keyBytes.size}")
        }
        if (ivBytes.size != IV_SIZE) {
            throw Exception("IV must be $IV_SIZE bytes, got ${ivBytes.size}")
        }

        val keySpec = SecretKeySpec(keyBytes, AES_ALGORITHM)
        val ivSpec = IvParameterSpec(ivBytes)

        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        val decrypted = cipher.doFinal(encrypted)

        // For example, a 16-byte block holding "abc|x" and 11 zero bytes becomes 5 bytes; genuine
        // trailing zeros in the plaintext are removed too.
        val trimmed = trimZeroPadding(decrypted)
        val result = String(trimmed, StandardCharsets.UTF_8)

        return result
    }

    // The key is the part before the first '|'
    private fun extractKeyFromResult(result: String): String {
        // Text with no '|' comes back whole.
        return result.split("|").getOrNull(0) ?: result
    }

    fun getDecryptedKey(secretIdHex: String, keyOverride: String? = null): String {
        try {
            val result = getSourceDescriptWithKey(secretIdHex, keyOverride)
            return extractKeyFromResult(result)
        } catch (e: Exception) {
            Log.e(TAG, "getDecryptedKey failed: ${e.message}", e)
            return ""
        }
    }

    fun getSourceDescriptWithKey(secretIdHex: String, keyOverride: String? = null): String {
        // This check uses the constructor key even when keyOverride is supplied.
        if (encryptionKey.isEmpty()) {
            throw Exception("encryption key is empty")
        }

        val key = keyOverride ?: encryptionKey
        return decryptSecretId(secretIdHex, key, key)
    }

    fun hexToByteArray(hex: String): ByteArray? {
        val cleanHex = hex.trim().let { str ->
            if (str.startsWith("0x", ignoreCase = true)) str.substring(2)
            else str
        }

        // For example, "0xABC" becomes "ABC", whose odd length returns null.
        if (cleanHex.length % 2 != 0) {
            return null
        }

        return try {
            val result = ByteArray(cleanHex.length / 2)
            for (i in result.indices) {
                val hexPair = cleanHex.substring(i * 2, i * 2 + 2)
                val value = hexPair.toInt(16)
                result[i] = value.toByte()
            }
            result
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Invalid hex character in string: $hex", e)
            null
        }
    }

    fun trimZeroPadding(data: ByteArray): ByteArray {
        var length = data.size
        // An all-zero array shrinks to length 0 and yields an empty array.
        while (length > 0 && data[length - 1] == 0.toByte()) {
            length--
        }
        return data.copyOf(length)
    }

    fun trimZeroPadding(input: String): String {
        return input.trimEnd('\u0000')
    }
}
