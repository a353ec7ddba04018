package android.dreame.module.manager

import android.content.Context

/** The language the app shows its text in. */
class LanguageManager private constructor() {

    /** The language code of the context's first locale, e.g. "de". */
    fun getLangTag(context: Context): String? =
        context.resources.configuration.locales.get(0)?.language

    companion object {
        private val instance = LanguageManager()

        @JvmStatic
        fun getInstance(): LanguageManager = instance
    }
}
