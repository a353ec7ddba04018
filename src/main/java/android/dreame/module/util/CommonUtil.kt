package android.dreame.module.util

object CommonUtil {
    private val PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,16}$")

    /** A password is 8 to 16 visible ASCII characters with at least one letter and one digit. */
    @JvmStatic
    fun isVerifyPwd(password: String): Boolean = PASSWORD.matches(password)
}
