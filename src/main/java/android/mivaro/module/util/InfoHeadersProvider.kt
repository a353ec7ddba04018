/*
 * Assembles device and app descriptor headers and caches them: getHeaders fills an
 * insertion-ordered map from Build fields, the context and helpers, then stores it in a volatile
 * field that later calls return directly.
 */
package android.mivaro.module.util

import android.content.Context
import android.os.Build

object InfoHeadersProvider {
    @Volatile
    private var cachedHeaders: Map<String, String>? = null

    private fun buildPhoneModelDisplay(): String {
        val mfr = Build.MANUFACTURER?.trim().orEmpty()
        val model = Build.MODEL?.trim().orEmpty()
        val combined = when {
            // When both are present, "Samsung" with "SM-G991B" gives "Samsung SM-G991B", while a
            // model that already contains the manufacturer, ignoring case, is used alone.
            mfr.isNotEmpty() && model.isNotEmpty() -> if (model.contains(mfr, ignoreCase = true)) model else "$mfr $model"
            else -> model.ifEmpty { mfr }
        }
        return combined.trim()
    }

    fun getHeaders(context: Context): Map<String, String> {
        // Later calls ignore their context and return the first map built.
        cachedHeaders?.let { return it }
        val deviceId = DeviceIdUtil.getAndroidId(context)
        val headers = LinkedHashMap<String, String>()
        headers["android_id"] = deviceId
        headers["oaid"] = ""
        headers["mova_app_id"] = context.packageName
        headers["os_version"] = "Android ${Build.VERSION.RELEASE}"
        headers["os_type"] = "android"
        headers["app_version"] = AppUtils.getVersionName(context) ?: "10206009"
        headers["device_brand"] = Build.BRAND ?: ""
        headers["phone_model"] = buildPhoneModelDisplay()
        cachedHeaders = headers
        return headers
    }
}
