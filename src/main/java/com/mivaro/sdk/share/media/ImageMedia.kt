package com.mivaro.sdk.share.media

/**
 * An image share: the image is the thumb.
 */
class ImageMedia : BaseMediaObject()
