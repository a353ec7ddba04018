package android.mivaro.module.data.entry

/** An image of a product page. */
data class Image(val url: String?)
