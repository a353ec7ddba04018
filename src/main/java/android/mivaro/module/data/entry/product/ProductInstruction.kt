package android.mivaro.module.data.entry.product

import android.mivaro.module.data.entry.Image

/**
 * 产品说明书实体类
 */
data class ProductInstruction(
    val image: Image?,
    val intro: String?,
    val title: String?
)
