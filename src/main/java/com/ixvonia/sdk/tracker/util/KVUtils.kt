package com.ixvonia.sdk.tracker.util

import com.tencent.mmkv.MMKV

/**
 * The SDK's key-value store over MMKV (MMKV.initialize must have run): init(null) opens the
 * default store, init(id) the store of that id.
 */
class KVUtils private constructor() {
    private var kv: MMKV? = null

    fun init(id: String?) {
        kv = if (id == null) MMKV.defaultMMKV() else MMKV.mmkvWithID(id)
    }

    companion object {
        private val instance = KVUtils()

        @JvmStatic
        fun getInstance(): KVUtils = instance
    }
}
