/*
 * A video share, given by file path, with an optional title.
 */
package com.mivaro.sdk.share.media

class VideoMedia(val videoPath: String) : BaseMediaObject() {
    var title: String? = null
}
