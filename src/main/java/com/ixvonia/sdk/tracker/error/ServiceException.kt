/*
 * An unchecked exception holding a string result code, its description and optional data.
 */
package com.ixvonia.sdk.tracker.error

class ServiceException(
        val resultDesc: String?,
        val resultCode: String?,
        val data: Any? = null
): RuntimeException()
