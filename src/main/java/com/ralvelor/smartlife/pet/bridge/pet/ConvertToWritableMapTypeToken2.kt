/*
 * Gson type token that keeps the Map<String, Any> type for parsing.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import com.google.gson.reflect.TypeToken

internal class ConvertToWritableMapTypeToken2 : TypeToken<Map<String, Any>>()
