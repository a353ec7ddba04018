package com.mivaro.sdk.share

/**
 * The outcome of one share, reported by the platform's handler.
 */
interface ShareListener {
    fun onStart(platform: ShareMedia)

    fun onResult(platform: ShareMedia)

    fun onCancel(platform: ShareMedia)

    /**
     * isInstallError is true when the platform's app is not installed.
     */
    fun onError(platform: ShareMedia, t: Throwable, isInstallError: Boolean = false)
}
