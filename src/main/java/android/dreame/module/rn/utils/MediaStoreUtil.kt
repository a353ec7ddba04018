/*
 * Copies an image file into the shared gallery under Pictures/<album> and returns the new entry's
 * content Uri. The file, the album name and the image header are checked in that order first. Each
 * check failure, and each gallery failure, throws AccessMediaError with its code. Android 10 and
 * later place the file by relative path; older versions get an absolute path under the public
 * Pictures directory.
 */
package android.dreame.module.rn.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Saves images into the shared gallery (MediaStore), under Pictures/<album>. */
object MediaStoreUtil {
    /** -1 path illegal or missing, -5 album name illegal, -6 not an image, -2 the gallery refused it. */
    class AccessMediaError(val errorCode: Int, message: String) : Throwable(message)

    /**
     * Must run off the main thread in practice, since it decodes a header and copies the whole
     * file.
     */
    @JvmStatic
    fun insertImage(context: Context, path: String, albumName: String, fileName: String): Uri {
        val file = File(path)
        if (!file.isFile) throw AccessMediaError(-1, "path is illegal or file not exist")
        /**
         * A slash would nest folders, so "Robot" is accepted and "a/b" fails with -5.
         */
        if (albumName.isBlank() || albumName.contains('/')) throw AccessMediaError(-5, "albumName is illegal")
        /**
         * inJustDecodeBounds reads only the header into bounds, allocating no pixels.
         */
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        /**
         * When the file is not a decodable image, the sizes stay at -1, so this rejects it with
         * -6.
         */
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw AccessMediaError(-6, "filepath cannot convert to a image")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // outMimeType is null when the format is not recognised, and then jpeg is assumed.
            put(MediaStore.Images.Media.MIME_TYPE, bounds.outMimeType ?: "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$albumName")
            } else {
                // Before Android 10, the album directory is created here, because the gallery is
                // given an absolute file path.
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName)
                put(MediaStore.Images.Media.DATA, File(dir.apply { mkdirs() }, fileName).path)
            }
        }
        val resolver = context.contentResolver
        /**
         * insert returns null when the gallery refuses the entry.
         */
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw AccessMediaError(-2, "failed to save image")
        /**
         * If the copy fails, the new gallery row is deleted so that no empty image is left, and
         * the original error is rethrown.
         */
        try {
            // openOutputStream may return null, which is turned into the -2 error as well.
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                ?: throw AccessMediaError(-2, "failed to save image")
        } catch (e: Throwable) {
            resolver.delete(uri, null, null)
            throw e
        }
        return uri
    }
}
