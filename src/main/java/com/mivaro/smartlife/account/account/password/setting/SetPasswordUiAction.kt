/*
 * User actions of the set-password screen: its initial load, a new value for either password
 * field, and the submit request.
 */
package com.mivaro.smartlife.account.account.password.setting

import com.mivaro.module.base.mvi.UiAction

sealed class SetPasswordUiAction : UiAction {
    object SetPasswordInitAction : SetPasswordUiAction()

    data class InputPasswordAction(val password: String) : SetPasswordUiAction()

    data class InputConfirmPasswordAction(val confirmPassword: String) : SetPasswordUiAction()

    object SetPasswordAction : SetPasswordUiAction()
}
