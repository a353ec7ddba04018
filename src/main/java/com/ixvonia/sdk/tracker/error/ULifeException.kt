/*
 * An exception carrying its own message, optional numeric code and data, which
 * Process.processError converts.
 */
package com.ixvonia.sdk.tracker.error

class ULifeException(var msg: String?, val code: Int?, val data: Any? = null): Exception()
