/*
 * Actions the modify-password screen sends: three carry the latest text of the current, new and
 * confirm fields, and the object asks to submit.
 */
package com.mivaro.smartlife.account.account.password.modify

import com.mivaro.module.base.mvi.UiAction

sealed class ModifyPasswordUiAction : UiAction {
    data class InputPasswordAction(val password: String) : ModifyPasswordUiAction()

    data class InputNewPasswordAction(val newPassword: String) : ModifyPasswordUiAction()

    data class InputConfirmPasswordAction(val confirmPassword: String) : ModifyPasswordUiAction()

    object ModifyPasswordAction : ModifyPasswordUiAction()
}
