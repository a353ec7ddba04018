/*
 * One-off screen events: a toast with possibly null text, or success.
 */
package com.mivaro.smartlife.account.account.password.setting

import com.mivaro.module.base.mvi.UiEvent

sealed class SetPasswordUiEvent : UiEvent {
    data class ShowToast(val message: String?) : SetPasswordUiEvent()

    object SetPasswordSuccess : SetPasswordUiEvent()
}
