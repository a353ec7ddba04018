/*
 * Holds one image given as a resource id, URL, file, bitmap or byte array, and converts it on
 * demand. Each secondary constructor records its kind in fileType and fills only the matching
 * field. asBitmap and asByteArray switch on that tag to decode. URL images are not decoded here,
 * so callers check isUrlMedia and read asUrl instead.
 */
package com.mivaro.sdk.share.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.DrawableRes

import com.mivaro.sdk.share.ShareSdk

import java.io.File

class ShareImage() {
    /**
     * These are type tags stored in fileType; the default 0 matches none, so both conversions
     * return null.
     */
    val FILE_IMAGE = 1 // 本地图片
    val URL_IMAGE = 2 // 网络图片
    val RES_IMAGE = 3 // 资源图片
    val BITMAP_IMAGE = 4 // Bitmap
    val BINARY_IMAGE = 5 // ByteArray
    /**
     * Each secondary constructor sets this, and only asBitmap reads it, for resource images.
     */
    private lateinit var context: Context


    /**
     * The secondary constructors set SCALE and JPEG, while the no-argument constructor leaves the
     * format null.
     */
    var compressStyle: CompressStyle = CompressStyle.SCALE //压缩风格
    var compressFormat: Bitmap.CompressFormat? = null


    private var fileType: Int = 0
    private var thumbResId: Int = 0 // 图片资源
    private var bitmap: Bitmap? = null
    private var thumbPath: File? = null // 图片的路径
    private var thumbUrl: String? = null // 图片的url路径
    private var binaryImage: ByteArray? = null


    constructor(context: Context, @DrawableRes thumbResId: Int) : this() {
        this.context = context
        compressStyle = CompressStyle.SCALE
        compressFormat = Bitmap.CompressFormat.JPEG
        fileType = RES_IMAGE
        this.thumbResId = thumbResId
    }

    constructor(context: Context, thumbUrl: String) : this() {
        this.context = context
        compressStyle = CompressStyle.SCALE
        compressFormat = Bitmap.CompressFormat.JPEG
        fileType = URL_IMAGE
        this.thumbUrl = thumbUrl
    }

    constructor(context: Context, thumbPath: File) : this() {
        this.context = context
        compressStyle = CompressStyle.SCALE
        compressFormat = Bitmap.CompressFormat.JPEG
        fileType = FILE_IMAGE
        this.thumbPath = thumbPath
    }

    constructor(context: Context, bitmap: Bitmap) : this() {
        this.context = context
        compressStyle = CompressStyle.SCALE
        compressFormat = Bitmap.CompressFormat.JPEG
        fileType = BITMAP_IMAGE
        this.bitmap = bitmap
    }

    constructor(context: Context, binaryImage: ByteArray) : this() {
        this.context = context
        compressStyle = CompressStyle.SCALE
        compressFormat = Bitmap.CompressFormat.JPEG
        fileType = BINARY_IMAGE
        this.binaryImage = binaryImage
    }

    /**
     * Decodes according to fileType; URL images and failed decodes give null, and BITMAP_IMAGE
     * returns the stored instance itself.
     */
    fun asBitmap(): Bitmap? {
        var bitmap: Bitmap? = null

        if (fileType == FILE_IMAGE) {
            bitmap = BitmapFactory.decodeFile(thumbPath?.path)
        } else if (fileType == RES_IMAGE) {
            bitmap = BitmapFactory.decodeResource(context.resources, thumbResId)
        } else if (fileType == BITMAP_IMAGE) {
            bitmap = this.bitmap
        } else if (fileType == BINARY_IMAGE) {
            bitmap = BitmapFactory.decodeByteArray(binaryImage, 0, binaryImage?.size ?: 0)
        }
        return bitmap
    }

    /**
     * Bitmap-backed kinds are re-encoded as JPEG at quality 85, so the bytes differ from the
     * source file; BINARY_IMAGE returns the stored array unchanged.
     */
    fun asByteArray(): ByteArray? {
        var data: ByteArray? = null

        if (fileType == FILE_IMAGE) {
            data = BitmapFactory.decodeFile(thumbPath?.path)?.toByteArray()
        } else if (fileType == RES_IMAGE) {
            // This uses ShareSdk.applicationContext rather than the stored context, so the id must
            // resolve in the application's resources.
            data =
                BitmapFactory.decodeResource(ShareSdk.applicationContext.resources, thumbResId)
                    ?.toByteArray()
        } else if (fileType == BITMAP_IMAGE) {
            data = this.bitmap?.toByteArray()
        } else if (fileType == BINARY_IMAGE) {
            data = this.binaryImage
        }
        return data
    }


    /**
     * This is non-null only for FILE_IMAGE instances.
     */
    fun asFileImage(): File? {
        return thumbPath
    }

    /**
     * Non-URL instances get an empty string, not null.
     */
    fun asUrl(): String {
        return thumbUrl ?: ""
    }

    fun isUrlMedia(): Boolean {
        return fileType == URL_IMAGE
    }

}
