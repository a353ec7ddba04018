// Stand-in for com.zj.mvi's setState (an MVI extension, not on Maven Central).
package com.zj.mvi.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Replaces the state with the reducer's copy of it. */
fun <T> MutableStateFlow<T>.setState(reducer: T.() -> T) {
    value = value.reducer()
}
