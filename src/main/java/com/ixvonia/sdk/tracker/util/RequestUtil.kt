/*
 * Builds language, country and identifier strings. Language tags come from the first locale of the
 * app resources and are narrowed to langList, which setAppLangType can extend at runtime. The
 * payment variant reads the default locale list instead and is not narrowed. Country helpers read
 * the telephony network or SIM country ISO and match it against the CountryCodes string array,
 * whose comma-separated entries hold the ISO at index 1. getTimeStamp formats the current time in
 * GMT+0, and getStreamNo builds on it.
 */
package com.ixvonia.sdk.tracker.util

import android.content.Context
import android.os.LocaleList
import android.telephony.TelephonyManager
import com.ixvonia.sdk.tracker.R
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

object RequestUtil {
    /**
     * CopyOnWriteArrayList lets setAppLangType append while other threads run contains without
     * external locking.
     */
    private val langList = CopyOnWriteArrayList<String>().apply {
        addAll(arrayOf(
            "zh-TW", "zh-HK", "zh-CN",
            "en-US", "ko-KR", "ja-JP",
            "fr-FR", "ar-AE", "de-DE",
            "es-ES", "in-ID", "it-IT",
            "pt-PT", "ru-RU", "th-TH",
            "tr-TR", "vi-VN", "pl-PL",
            "ms-MY", "uz-UZ", "nl-NL",
            "bg-BG", "cs-CZ", "da-DK",
            "el-GR", "et-EE", "fi-FI",
            "hr-HR", "hu-HU", "is-IS",
            "km-KH", "lo-LA", "lt-LT",
            "lv-LV", "nb-NO", "ro-RO",
            "sk-SK", "sl-SI", "sq-AL",
            "sv-SE"
        ))
    }

    private fun getAppContextLanguage(): Locale {
        val locales = Utils.getContext().resources.configuration.locales
        // Uses the highest-priority locale of the app's resources configuration, which can differ
        // from the default LocaleList read by getLangType1 and getPayPlatformLangType.
        return locales[0]!!
    }

    /**
     * 获取语言类型
     */
    @JvmStatic
    fun getAppLangType(): String {
        getAppContextLanguage().run {
            val lgc: String? = language
            val rgc: String? = country
            // A missing part, or the literal strings "null" or "NULL", falls back to en-US; for
            // example, language "fr" with an empty country gives en-US, not fr.
            return if (lgc.isNullOrEmpty() || rgc.isNullOrEmpty() || lgc == "null" || rgc == "NULL") {
                "en-US"
            } else if ("${lgc}-${rgc}" == "zh-HK" || "${lgc}-${rgc}" == "zh-MO") {
                "zh-TW"
            } else {
                // zh-HK and zh-MO were already mapped to zh-TW above, so only other tags reach
                // this check; for example, en-GB is not listed and becomes en-US.
                if (langList.contains("${lgc}-${rgc}")) "${lgc}-${rgc}" else "en-US"
            }
        }
    }

    /**
     * 偶现获取语言是系统语言，非app选择语言
     */
    @Deprecated("偶现获取语言是系统语言，非app选择语言")
    private fun getLangType1(): String {
        // Reads the default LocaleList, which follows the system setting rather than the app's
        // resources configuration.
        val lgc: String? = LocaleList.getDefault()[0].language
        val rgc: String? = LocaleList.getDefault()[0].country
        return if (lgc.isNullOrEmpty() || rgc.isNullOrEmpty() || lgc == "null" || rgc == "NULL") {
            "en-US"
        } else if ("${lgc}-${rgc}" == "zh-HK" || "${lgc}-${rgc}" == "zh-MO") {
            "zh-TW"
        } else {
            val languageList = arrayOf(
                "zh-TW", "zh-HK", "zh-CN",
                "en-US", "ko-KR", "ja-JP",
                "fr-FR", "ar-AE", "de-DE",
                "es-ES", "in-ID", "it-IT",
                "pt-PT", "ru-RU", "th-TH",
                "tr-TR", "vi-VN", "pl-PL",
                "ms-MY", "uz-UZ", "nl-NL",
                "bg-BG", "cs-CZ", "da-DK",
                "el-GR", "et-EE", "fi-FI",
                "hr-HR", "hu-HU", "is-IS",
                "km-KH", "lo-LA", "lt-LT",
                "lv-LV", "nb-NO", "ro-RO",
                "sk-SK", "sl-SI", "sq-AL",
                "sv-SE"
            )
            if (languageList.contains("${lgc}-${rgc}")) "${lgc}-${rgc}" else "en-US"
        }
    }

    /**
     * 获取语言类型
     */
    @JvmStatic
    fun getLangType(): String = getAppLangType()

    @JvmStatic
    fun getCountryCodeByCountryIso(countryIso: String?): String? {
        val countryCodes = Utils.getContext().resources?.getStringArray(R.array.CountryCodes)
        // The first entry that matches wins, and a null countryIso matches nothing, so the result
        // is then null.
        return countryCodes?.firstNotNullOfOrNull {
            // Splits on commas and drops trailing empty fields; field 0 is the returned code, and
            // field 1 is the ISO compared here.
            val country = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Both sides are trimmed of whitespace and control characters, so " TW" matches "TW".
            if (country[1].trim { it <= ' ' } == countryIso?.trim { it <= ' ' }) {
                country[0]
            } else {
                null
            }
        }
    }

    /**
     * 获取运营商ISO（MNC/MCC）确定
     * ISO是ISO-3166-1 alpha-2(两位) 国家代码格式
     */
    @JvmStatic
    fun getCountryIso(): String? {
        // Returns null when there is no telephony service. Otherwise the network ISO is logged, a
        // blank value becomes null, and the rest is upper-cased with the English locale, so "tw"
        // becomes "TW" whatever the device locale.
        val systemService = Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE) ?: return null
        return try {
            (systemService as TelephonyManager).networkCountryIso.also {
                log(LogLevel.INFO, "RequestUtil", "getCountryIso:$it")
            }.takeIf { !it.isNullOrEmpty() }?.uppercase(Locale.ENGLISH)
        } catch (e: Exception) {
            // Any exception from the cast or the telephony query is logged and reported as null.
            log(LogLevel.ERROR, "RequestUtil", "getCountryIso error:", e)
            null
        }
    }

    /**
     * 获取配置的区号
     */
    @JvmStatic
    fun getCountryZipCode(index: Int): String? {
        // Matches the network ISO against CountryCodes as getCountryCodeByCountryIso does, but
        // returns field index of the first matching entry. For example, index 0 gives the same
        // value as getCountryCodeByCountryIso(getCountryIso()).
        return getCountryIso()?.let {
            val countryCodes = Utils.getContext().resources?.getStringArray(R.array.CountryCodes)
            countryCodes?.firstNotNullOfOrNull { item ->
                item.split(",".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                    .takeIf { pair -> pair[1].trim { c -> c <= ' ' } == it.trim { c -> c <= ' ' } }?.get(index)
            }
        }
    }
    @JvmStatic
    fun getSimCountryIso(): String? {
        // Uses the same normalisation as getCountryIso, but for the SIM country, without logging.
        // The nullable cast means a missing service also yields null.
        return try {
        (Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.simCountryIso.takeIf { !it.isNullOrEmpty() }?.uppercase(Locale.ENGLISH)
        } catch (_: Exception) {
            null
        }
    }
    /**
     * 获取支付使用语言
     */
    @JvmStatic
    fun getPayPlatformLangType(): String {
        val lgc: String? = LocaleList.getDefault()[0].language
        val rgc: String? = LocaleList.getDefault()[0].country
        // Joins language and country with an underscore and does not check langList; for example,
        // fr and CA give fr_CA, while a missing part gives en_US.
        return if (lgc.isNullOrEmpty() || rgc.isNullOrEmpty() || lgc == "null" || rgc == "NULL") {
            "en_US"
        } else {
            "${lgc}_$rgc"
        }
    }

    /**
     * 获取streamNo
     */
    @JvmStatic
    fun getStreamNo(timeStamp: String? = null): String =
        "APP${timeStamp ?: getTimeStamp()}${(Math.random() * 1000000).toInt()}"

    /**
     * 获取时间戳
     */
    @JvmStatic
    fun getTimeStamp(): String {
        // Fixed 14-digit pattern; getStreamNo puts "APP" before this stamp and appends an unpadded
        // random number from 0 to 999999, so stream numbers vary in length.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        // GMT+0 makes the stamp independent of the device time zone; for example, 09:05:07 UTC
        // ends in 090507.
        sdf.timeZone = TimeZone.getTimeZone("GMT+0")
        return sdf.format(Date())
    }

    @JvmStatic
    fun setAppLangType(lang: String) {
        // Duplicates are skipped. Matching is exact, so an added tag such as "pt-BR" is returned
        // by getAppLangType only when the locale's language and country produce that same string.
        if (langList.contains(lang)) {
            return
        }
        langList.add(lang)
    }
}
