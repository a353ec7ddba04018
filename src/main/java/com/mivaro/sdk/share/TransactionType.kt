package com.mivaro.sdk.share

/**
 * The prefix of a WeChat request's transaction, one per kind of message.
 */
enum class TransactionType(val value: String?) {
    WBE("webpage"),
    TEXT("text"),
    IMAGE("img"),
    MINI("miniProgram")
}
