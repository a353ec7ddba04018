// Stand-in for the MVI helper library com.zj.mvi (not served): setState on a state flow.
package com.zj.mvi.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Replaces the state with the reducer's copy of it. */
fun <T> MutableStateFlow<T>.setState(reducer: T.() -> T) {
    value = value.reducer()
}
