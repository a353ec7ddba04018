/*
 * One-shot results of a password change: a toast whose message may be null, or success.
 */
package com.mivaro.smartlife.account.account.password.modify

import com.mivaro.module.base.mvi.UiEvent

sealed class ModifyPasswordUiEvent : UiEvent {
    data class ShowToast(val message: String?) : ModifyPasswordUiEvent()

    object ModifyPasswordSuccess : ModifyPasswordUiEvent()
}
