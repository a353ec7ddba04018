/*
 * Helpers that let subclasses read a request's form fields or query parameters, either as a whole
 * name-to-value map or as one value looked up by key.
 */
package com.ixvonia.net.retrofit.retrofit.interceptor

import java.util.HashMap
import java.util.LinkedHashMap
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor

abstract class BaseInterceptor : Interceptor {
    internal fun getBodyParameters(chain: Interceptor.Chain): HashMap<String, String> {
        // Precondition: the request body must be a FormBody; a null or other body type makes this
        // cast throw.
        val oldFormBody: FormBody = chain.request().body as FormBody
        val map = HashMap<String, String>()
        for (i in 0 until oldFormBody.size) {
            // If a field name repeats, only its last value is kept.
            map[oldFormBody.name(i)] = oldFormBody.value(i)
        }
        return map
    }

    internal fun getUrlParameters(chain: Interceptor.Chain): HashMap<String, String> {
        val url: HttpUrl = chain.request().url
        val count: Int = url.querySize
        val maps: MutableMap<String, String> = LinkedHashMap()
        for (i in 0 until count) {
            val name: String = url.queryParameterName(i)
            // A parameter with no value, such as "?flag", maps to an empty string, and a repeated
            // name keeps only its last value.
            val value: String = url.queryParameterValue(i) ?: ""
            maps[name] = value
        }
        return maps as HashMap<String, String>
    }

    internal fun getBodyParameters(chain: Interceptor.Chain, key: String): String? {
        return getBodyParameters(chain)[key]
    }

    internal fun getUrlParameters(chain: Interceptor.Chain, key: String): String? {
        // Unlike the map form, this returns the first value for a repeated name and null when the
        // name is absent.
        return chain.request().url.queryParameter(key)
    }
}
