/*
 * A web-page share: a URL, with title and description defaulting empty.
 */
package com.mivaro.sdk.share.media

class WebMedia(val url: String) : BaseMediaObject() {
    var titleText = ""
    var descText = ""
}
