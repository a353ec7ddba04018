/*
 * Holds a key, an optional value and optional nested string maps keyed by name.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity

data class DictionaryInfo(
    val key: String,
    val value: String?,
    val sensorsMapList: Map<String, Map<String, String>>?,
)
