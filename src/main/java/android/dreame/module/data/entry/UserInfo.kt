package android.dreame.module.data.entry

/** The signed-in user. */
data class UserInfo(val uid: String, val region: String?)
