package com.mivaro.sdk.share.media

/**
 * How a ShareImage is made smaller.
 */
enum class CompressStyle {
    SCALE
}
