/*
 * Holds the state of a set-password form and turns user actions into state changes or a remote
 * request. Input actions update the password or confirm text, canSubmit and the two not-blank
 * flags. SetPasswordAction runs setPassword, which checks the stored values, collects the
 * repository's flow while toggling isLoading, and reports results as one-shot ShowToast and
 * SetPasswordSuccess events. Every state change goes through _uiState.setState, starting from
 * createInitialState.
 */
package com.mivaro.smartlife.account.account.password.setting

import android.dreame.module.data.Result
import android.dreame.module.data.datasource.remote.PasswordRemoteDataSource
import android.dreame.module.data.getString
import android.dreame.module.data.repostitory.SettingPasswordRepository
import android.dreame.module.event.EventMessage
import android.dreame.module.util.CommonUtil
import androidx.lifecycle.viewModelScope
import com.mivaro.module.base.mvi.BaseViewModel
import com.mivaro.module.base.mvi.UiAction
import com.mivaro.smartlife.account.R
import com.zj.mvi.core.setState
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SetPasswordViewModel :
    BaseViewModel<SetPasswordUiState, SetPasswordUiEvent>() {

    /**
     * The repository is built here with its remote data source, so one instance lasts as long as
     * the view model.
     */
    private val setPasswordRepository =
        SettingPasswordRepository(PasswordRemoteDataSource())

    override fun dispatchAction(acton: UiAction) {
        when (acton) {
            is SetPasswordUiAction.SetPasswordInitAction -> {
                // 初始化 -> do nothing
            }
            is SetPasswordUiAction.InputPasswordAction -> {
                // canSubmit pairs the new password with the confirm value already in state. Typing
                // "abc" while confirm is "" gives false; once confirm is non-blank it gives true.
                // Blank means empty or whitespace only.
                val canSubmit =
                    acton.password.isNotBlank() && _uiState.value.confirmPassword.isNotBlank()
                val isPwdNotBlank = acton.password.isNotBlank()
                _uiState.setState {
                    copy(
                        password = acton.password,
                        canSubmit = canSubmit,
                        isPasswordNotBlank = isPwdNotBlank,
                    )
                }
            }
            is SetPasswordUiAction.InputConfirmPasswordAction -> {
                // This mirrors the password branch but reads the password from the current state.
                // Together the two branches keep canSubmit true only when both fields are
                // non-blank.
                val canSubmit =
                    acton.confirmPassword.isNotBlank() && _uiState.value.password.isNotBlank()
                val isConfirmNotBlank = acton.confirmPassword.isNotBlank()
                _uiState.setState {
                    copy(
                        confirmPassword = acton.confirmPassword,
                        canSubmit = canSubmit,
                        isConfirmNotBlank = isConfirmNotBlank,
                    )
                }
            }
            is SetPasswordUiAction.SetPasswordAction -> setPassword()
        }
    }

    private fun setPassword() {
        viewModelScope.launch {
            // Destructuring binds the first two components of SetPasswordUiState in declaration
            // order. If those properties were reordered, these names would bind to other fields.
            val (password, confirmedPassword) = _uiState.value

            // 为空
            if (password.isBlank() || confirmedPassword.isBlank()) {
                // 不处理
                return@launch
            }
            // 不一致
            else if (password != confirmedPassword) {
                // The checks run in order: blank, then mismatch, then format. Each failure stops
                // before any network call, and a blank field stops without a message.
                _uiEvent.send(
                    SetPasswordUiEvent.ShowToast(
                        getString(R.string.pwd_different)
                    )
                )
                return@launch
            }
            // 格式不正确
            else if (!CommonUtil.isVerifyPwd(password)) {
                _uiEvent.send(
                    SetPasswordUiEvent.ShowToast(
                        getString(R.string.pwd_error)
                    )
                )
                return@launch
            }

            // onCompletion runs whether the flow ends normally, throws or is cancelled, so
            // isLoading returns to false in each case.
            setPasswordRepository
                .settingPassword(password, confirmedPassword)
                .onStart {
                    _uiState.setState { copy(isLoading = true) }
                }
                .onCompletion {
                    _uiState.setState { copy(isLoading = false) }
                }
                .collect { result ->
                    when (result) {
                        is Result.Error -> {
                            // Listed error codes map to localized strings. Code -1 shows the
                            // exception's own message, and any other code falls back to the
                            // generic failure text.
                            val messageRes =
                                when (result.exception.code) {
                                    -1 -> {
                                        result.exception.message
                                    }

                                    30400 -> {
                                        getString(R.string.phone_not_registered)
                                    }

                                    30918 -> {
                                        getString(R.string.reset_original_password_duplicate)
                                    }

                                    11006 -> {
                                        getString(R.string.sms_code_invalid_expired)
                                    }

                                    10009 -> {
                                        getString(R.string.pwd_invalid)
                                    }

                                    30401 -> {
                                        getString(R.string.user_not_exist)
                                    }

                                    else -> {
                                        getString(R.string.setting_failure)
                                    }
                                }
                            _uiEvent.send(SetPasswordUiEvent.ShowToast(messageRes))
                        }
                        is Result.Success -> {
                            // The bus event is posted first. The toast is then sent before
                            // SetPasswordSuccess, so a collector receives them in that order.
                            EventBus.getDefault().post(EventMessage(277, ""))

                            _uiEvent.send(
                                SetPasswordUiEvent.ShowToast(
                                    getString(R.string.setting_success)
                                )
                            )
                            _uiEvent.send(SetPasswordUiEvent.SetPasswordSuccess)
                        }
                        else -> {

                        }
                    }
                }
        }
    }

    /**
     * Every field starts empty or false, so the submit button stays disabled until both fields
     * hold non-blank text.
     */
    override fun createInitialState(): SetPasswordUiState =
        SetPasswordUiState(
            password = "",
            confirmPassword = "",
            canSubmit = false,
            isLoading = false,
            isPasswordNotBlank = false,
            isConfirmNotBlank = false
        )
}
