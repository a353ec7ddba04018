/*
 * Wraps a single ProductInstruction, which may be null, as a response object.
 */
package android.mivaro.module.data.entry.product

data class ProductInstructionRes(
    val instruction: ProductInstruction?
)
