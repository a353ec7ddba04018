/*
 * Wraps a description string as a BaseMediaObject subclass with no other members.
 */
package com.mivaro.sdk.share.media

class ImageTextMedia(val descText: String) : BaseMediaObject() {

}
