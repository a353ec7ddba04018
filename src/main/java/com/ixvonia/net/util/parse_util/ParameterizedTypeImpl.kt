/*
 * A hand-built ParameterizedType meaning raw<args> with no owner type, which lets Gson parse
 * nested generic types.
 */
package com.ixvonia.net.util.parse_util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    private val raw: Class<*>,
    private val args: Array<Type> ) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> =args
    override fun getOwnerType(): Type? = null
    override fun getRawType(): Type = raw
}
