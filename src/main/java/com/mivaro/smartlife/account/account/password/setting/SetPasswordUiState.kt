/*
 * Set-password screen snapshot: both fields, submit and loading flags, per-field non-blank flags.
 */
package com.mivaro.smartlife.account.account.password.setting

data class SetPasswordUiState(
    val password: String,
    val confirmPassword: String,
    val canSubmit: Boolean,
    val isLoading: Boolean,
    val isPasswordNotBlank: Boolean,
    val isConfirmNotBlank: Boolean
)
