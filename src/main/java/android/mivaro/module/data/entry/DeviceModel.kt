package android.mivaro.module.data.entry

/** A device of the signed-in account, as the app's server lists it. */
data class DeviceModel(
    val did: String = "",
    val model: String = "",
    val name: String = "",
    val category: String = "",
    val imageUrl: String = "",
    val online: Boolean = false,
    val status: Int = 0,
    val battery: Int = 0,
    val share: Int = 0,
    val cleanArea: Float = 0f,
    val cleanTime: Int = 0,
    val supportVideo: Boolean = false,
    val videoPermission: Boolean = false,
    val supportFastCommand: Boolean = false,
    val fastCommandList: String = ""
)
