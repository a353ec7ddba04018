/*
 * Holds a user name, path and description, plus a title that starts empty.
 */
package com.mivaro.sdk.share.media

class MiniMedia(val userName: String, val path: String, val description: String) :
    BaseMediaObject() {
    var titleText = ""
}
