package android.mivaro.module.manager

/** The signed-in account; its uid is null when nobody is signed in. */
class AccountManager private constructor() {
    data class Account(val uid: String? = null)

    var account: Account = Account()

    companion object {
        private val INSTANCE = AccountManager()

        @JvmStatic
        fun getInstance(): AccountManager = INSTANCE
    }
}
