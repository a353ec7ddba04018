package android.dreame.module.data.entry.mall

/** The mall's sign-in reply. */
data class MallLoginRes(val token: String?)

/** The mall's profile reply. */
data class MallPersonInfoRes(val nickname: String?, val avatar: String?)
