package com.ixvonia.net.util.parse_util

import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 模仿public <T> T fromJson(String json, Class<T> classOfT)写的泛型解析
 * *** 如果T类型 不是 参数化类型的泛型，就不要使用此拓展，
 * 还是使用gson.fromJson(String json, Class<T> classOfT)
 */
object ParseUtil {

    /**
     * 直接JSON解析成对象
     * T 是泛型类，类型明确
     * inside 是T泛型里的泛型参数
     */
    fun <T, K> fromJsonArray(json: String, outer: Class<T>, inside: Class<K>): T {
        // Builds outer<ArrayList<inside>>, for example Resp and User give Resp<ArrayList<User>>.
        val ArrayListParameterize = ParameterizedTypeImpl(ArrayList::class.java, arrayOf(inside))
        val outerType = ParameterizedTypeImpl(outer, arrayOf(ArrayListParameterize))
        return Gson().fromJson(json, outerType)
    }

    /**
     * 直接JSON解析Data对象
     */
    fun <T, K> fromJsonObject(json: String, outer: Class<T>, inside: Class<K>): T {
        // Builds outer<inside>, for example Resp and User give Resp<User>, so Gson can fill the
        // generic field.
        val outerType = ParameterizedTypeImpl(outer, arrayOf(inside))
        return Gson().fromJson(json, outerType)
    }
}
