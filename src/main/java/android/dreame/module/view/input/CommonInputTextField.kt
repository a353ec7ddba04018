/*
 * A layout wrapper for the shared text field.
 */
package android.dreame.module.view.input

import android.content.Context
import android.dreame.module.databinding.LayoutCommonEditTextBinding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/** The shared text field (layout_common_edit_text). */
class CommonInputTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated into this LinearLayout, so callers reach the field's views through binding.
     */
    val binding: LayoutCommonEditTextBinding =
        LayoutCommonEditTextBinding.inflate(LayoutInflater.from(context), this, true)
}
