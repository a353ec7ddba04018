/*
 * Pairs an optional payload of any type with a mutable map of named parameters.
 */
package com.ixvonia.sdk.tracker.bean

data class ParamsEntity<T>(val data : T?, val params:HashMap<String,Any>)
