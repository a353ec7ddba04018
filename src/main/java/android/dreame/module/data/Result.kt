package android.dreame.module.data

import android.dreame.module.LocalApplication
import android.dreame.module.exception.DreameException

/**
 * The outcome of a data-layer call: the data, or the error with its code and message.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: DreameException) : Result<Nothing>()
}

/** A string of the app's resources. */
fun getString(resId: Int): String = LocalApplication.getInstance().getString(resId)
