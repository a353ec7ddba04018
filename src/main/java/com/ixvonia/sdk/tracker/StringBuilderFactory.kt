/*
 * Makes a StringBuilder whose content starts as the given text.
 */
package com.ixvonia.sdk.tracker

object StringBuilderFactory {
    @JvmStatic
    fun create(start: String): StringBuilder = StringBuilder(start)
}
