package com.mivaro.mixpush.core

/**
 * 推送平台名称及其注册Id
 */
data class MixPushPlatform(
    val platformName: String,
    val regId: String
)
