/*
 * Nullable product ID, dictionary key-value entry, and file name and path.
 */
package android.mivaro.module.data.entry.product

data class OpenDeviceInfo(
    val productId: String?,
    val dictKey: String?,
    val dictValue: String?,
    val fileName: String?,
    val filePath: String?
)
