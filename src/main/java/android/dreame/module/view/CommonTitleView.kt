/*
 * A title bar that inflates its layout into itself and forwards left-icon taps to an optional
 * listener.
 */
package android.dreame.module.view

import android.content.Context
import android.dreame.module.databinding.LayoutCommonTitleViewBinding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/** The screens' title bar (layout_common_title_view); its left icon reports to the listener. */
class CommonTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    val binding: LayoutCommonTitleViewBinding =
        LayoutCommonTitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: SimpleButtonClickListener? = null

    init {
        // The listener is read at tap time, so one set after construction still receives taps;
        // with none set, taps do nothing.
        binding.ivLeft.setOnClickListener { listener?.onLeftIconClick() }
    }

    fun setOnButtonClickListener(listener: SimpleButtonClickListener?) {
        this.listener = listener
    }

    /**
     * An abstract class with a no-op default, so a listener overrides only the callbacks it needs.
     */
    abstract class SimpleButtonClickListener {
        open fun onLeftIconClick() {
        }
    }
}
