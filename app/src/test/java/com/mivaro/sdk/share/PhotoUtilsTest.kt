/*
 * Exercises the image helpers behind sharing under Robolectric: loading a bitmap with its
 * thumbnail from a local HTTP server, downscaling, compressing under a byte limit, and saving,
 * encoding and wrapping bitmaps as share media. The download test starts two loads and then pumps
 * the main looper through awaitMain until both callbacks have been recorded, because the loader
 * fetches off the test thread.
 */
package com.mivaro.sdk.share

import android.graphics.BitmapFactory
import com.mivaro.sdk.share.ShareTests.app
import com.mivaro.sdk.share.ShareTests.awaitMain
import com.mivaro.sdk.share.ShareTests.bitmap
import com.mivaro.sdk.share.ShareTests.imageServer
import com.mivaro.sdk.share.ShareTests.url
import com.mivaro.sdk.share.media.ShareImage
import com.mivaro.sdk.share.media.saveToFile
import com.mivaro.sdk.share.media.toByteArray
import com.mivaro.sdk.share.utils.PhotoUtils
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PhotoUtilsTest {

    @Test
    fun glideFetchesTheImageWithItsThumbAndReportsAFailedDownload() {
        val server = imageServer()
        try {
            val seen = mutableListOf<String>()
            PhotoUtils.loadBitmap(app, server.url("/image.png")) { status, _, image, thumb ->
                seen += "$status ${image?.width}x${image?.height} ${thumb?.width}x${thumb?.height}"
            }
            PhotoUtils.loadBitmap(app, server.url("/missing.png")) { status, _, image, _ ->
                seen += "$status $image"
            }
            // Both loads run at once, so the wait is for two entries rather than for either load
            // by name.
            awaitMain { seen.size == 2 }
            // Compared as a set because the two downloads can finish in either order: the served
            // 400x300 PNG gives status 3 with a 150x150 thumb, and the 404 path gives status 2
            // with no image.
            assertEquals(setOf("3 400x300 150x150", "2 null"), seen.toSet())
        } finally {
            // Stopped in finally so the socket is released even when an assertion fails or the
            // wait times out.
            server.stop(0)
        }
    }

    @Test
    fun scalingFitsBothLimits() {
        // A 1440x960 bitmap comes back as 720x480, so both sides are halved and the 3:2 ratio is
        // kept.
        val scaled = PhotoUtils.bitmapScale(bitmap(1440, 960))!!
        assertEquals(720, scaled.width)
        assertEquals(480, scaled.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSizeLimitBelowTheLowestQualityGivesTheLowestQuality() {
        // A limit of 0 bytes cannot be met at any quality, yet a bitmap is still returned at its
        // full 64 width instead of null.
        assertEquals(64, PhotoUtils.loadBitmap(bitmap(64, 48), 0)!!.width)
    }

    @Test
    fun shareImageSavesAndEncodesItsBitmap() {
        val dir = File(app.cacheDir, "saved").apply { mkdirs() }
        // saveToFile returns a path string, and the file must land directly in the given folder.
        val saved = File(bitmap(64, 48).saveToFile(dir))
        assertEquals(dir, saved.parentFile)
        assertEquals(64, BitmapFactory.decodeFile(saved.path).width)

        val jpeg = bitmap(64, 48).toByteArray()!!
        assertEquals(48, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).height)

        // Byte-array media hands back the bytes it was given, and file media decodes the saved
        // image, while URL media reports itself as a URL and yields no local bitmap.
        assertArrayEquals(jpeg, ShareImage(app, jpeg).asByteArray())
        assertEquals(64, ShareImage(app, saved).asBitmap()!!.width)
        val url = ShareImage(app, "https://example.com/a.png")
        assertTrue(url.isUrlMedia())
        assertNull(url.asBitmap())
    }
}
