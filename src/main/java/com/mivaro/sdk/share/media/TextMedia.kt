/*
 * A text share; asBitMap returns null unless a thumb is set.
 */
package com.mivaro.sdk.share.media

class TextMedia(val text: String) : BaseMediaObject()
