package com.mivaro.android.netlibrary.core

/** The connection types that observers subscribe to; AUTO means every change. */
enum class NetType {
    NONE, AUTO, WIFI, CMWAP, CMNET
}
