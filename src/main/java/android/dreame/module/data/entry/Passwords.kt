package android.dreame.module.data.entry

import android.dreame.module.dto.BaseDTO

/** Body of the modify-password call: the current password and the new one twice. */
data class ModifyPassword(val password: String, val newPassword: String, val confirmPassword: String) : BaseDTO()

/** Body of the set-password call: the password and its confirmation. */
data class SettingPassword(val password: String, val confirmPassword: String) : BaseDTO()
