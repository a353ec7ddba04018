package com.ixvonia.sdk.tracker.util

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object EncryptUtils {
    /** Upper-case hex SHA-256 of the text. */
    @JvmStatic
    fun encryptSHA256ToString(data: String): String =
        MessageDigest.getInstance("SHA-256").digest(data.toByteArray()).joinToString("") { "%02X".format(it) }

    /**
     * RSA with an X.509 public key, in blocks of keySize/8 - 11 bytes; null when the key or the data
     * is empty or the key is no key.
     */
    @JvmStatic
    fun encryptRSA(data: ByteArray?, publicKey: ByteArray?, keySize: Int, transformation: String): ByteArray? {
        if (data == null || data.isEmpty() || publicKey == null || publicKey.isEmpty()) return null
        return try {
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKey))
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val block = keySize / 8 - 11
            val out = java.io.ByteArrayOutputStream()
            var i = 0
            while (i < data.size) {
                out.write(cipher.doFinal(data, i, minOf(block, data.size - i)))
                i += block
            }
            out.toByteArray()
        } catch (e: Exception) {
            null
        }
    }
}
