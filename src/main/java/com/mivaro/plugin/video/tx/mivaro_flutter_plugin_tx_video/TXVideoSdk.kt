package com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video

import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.flutter.MessageChannel

/**
 * TX Video SDK Public API
 */
object TXVideoSdk {
    var licenseUrl: String = ""
    var licenseKey: String = ""
    private var _encrypKey: String = ""

    private fun _checkEncryptionKey() {
        if (_encrypKey.isEmpty()) {
            _updateEncryptionKey()
        }
    }

    private fun _updateEncryptionKey() {
        MessageChannel.sendMessageRaw("getEncryptionKey") { key ->
            _encrypKey = key ?: ""
        }
    }

    /**
     * Bind a device in the cloud
     * @param did Device ID
     * @param uid User ID
     * @param masterUid Master user ID, can be empty
     * @param callback Callback function with success status
     */
    fun cloudBindDevice(did: String, uid: String, masterUid: String = "", callback: (Boolean) -> Unit) {
        _checkEncryptionKey()
        val params = mutableMapOf(
            "did" to did,
            "uid" to uid,
            "masterUid" to masterUid
        )

        MessageChannel.sendMessage(
            "cloudBindDevice",
            params
        ) { response ->
            callback(response.success())
        }
    }

    /**
     * Get encryption key synchronously
     * @return Encryption key string, or empty if not yet available
     */
    fun getEncrypKey(): String {
        if (_encrypKey.isEmpty()) {
            _updateEncryptionKey()
        }
        return _encrypKey
    }

    /**
     * Get encryption key
     * @param callback Callback function with key string
     */
    fun getEncryptionKey(callback: (String) -> Unit) {
        MessageChannel.sendMessageRaw("getEncryptionKey") { key ->
            _encrypKey = key ?: ""
            callback(_encrypKey)
        }
    }

    /**
     * Get P2P information for a device
     * @param did Device ID
     * @param callback Callback function with P2P info
     */
    fun getP2PInfo(did: String, callback: (String?) -> Unit) {
        _checkEncryptionKey()
        val params = mutableMapOf("did" to did)

        MessageChannel.sendMessage(
            "getP2PInfo",
            params
        ) { response ->
            if (response.success()) {
                val data = response.data
                callback(data.toString())
            } else {
                callback(null)
            }
        }
    }

    /**
     * Get TX RTC information for a device
     * @param did Device ID
     * @param callback Callback function with RTC info
     */
    fun getTxRtcInfo(did: String, callback: (String?) -> Unit) {
        _checkEncryptionKey()
        val params = mutableMapOf("did" to did)

        MessageChannel.sendMessage(
            "getTxRtcInfo",
            params
        ) { response ->
            if (response.success()) {
                val data = response.data
                callback(data.toString())
            } else {
                callback(null)
            }
        }
    }

    /**
     * Refresh authentication token
     */
    fun refreshToken() {
        _checkEncryptionKey()
        MessageChannel.sendMessage("refreshToken")
    }

    internal fun setEncryptionKeyForTest(key: String) {
        _encrypKey = key
    }
}
