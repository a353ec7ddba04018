/*
 * A modal loading dialog whose content is inflated from its own layout.
 */
package android.dreame.module.view.dialog

import android.app.Activity
import android.app.Dialog
import android.dreame.module.databinding.DialogCustomProgressBinding
import androidx.core.view.isVisible

/** A loading dialog (dialog_custom_progress): a spinner and an optional message. */
class CustomProgressDialog(activity: Activity) : Dialog(activity) {

    val binding: DialogCustomProgressBinding = DialogCustomProgressBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false)
    }

    fun setMessage(message: String) {
        binding.tvMessage.text = message
        // An empty message hides the text view, leaving only the spinner.
        binding.tvMessage.isVisible = message.isNotEmpty()
    }
}
