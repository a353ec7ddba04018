package com.mivaro.sdk.share.popup

import com.mivaro.sdk.share.ShareMedia

/**
 * What the user does on the ShareBoard: a target picked, or the board cancelled.
 */
interface ShareBoardListener {
    fun onCancel()

    fun onResult(shareMedia: ShareMedia)

    /**
     * A pick that leaves the board open; dismiss closes it.
     */
    fun onResult(shareMedia: ShareMedia, dismiss: () -> Unit)
}
