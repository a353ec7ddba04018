/*
 * Routes SDK log messages to Logcat and to an optional external printer. Every overload and
 * extension funnels into the five-argument log, which adds a thread label and an optional
 * coroutine tag to the message. It writes to Logcat only while UTracker.isLogOpen is set, then
 * passes the same text to SdkConfig.logPrinter when one is configured. The printer gets the text
 * through LogCipher.encrypt when a context exists and the app fails checkIsUCLApp. Extensions on a
 * nullable String drop null messages silently, and the suspend variants tag messages with the
 * current Job's hash code.
 */
package com.ixvonia.sdk.tracker

import android.content.Context
import android.os.Looper
import android.util.Log

import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.tracker.LogPrint
import com.ixvonia.sdk.tracker.util.Utils

import kotlinx.coroutines.Job

import kotlin.coroutines.coroutineContext

fun log(level: LogLevel, tag: String, msg: String) {
    log(level, tag, msg, throwable = null)
}

fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?) {
    log(level, tag, msg, throwable, null)
}

fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?, coroutineIdentifier: String?) {
    // The main looper check gives the fixed label "[MainThread] ", and other threads use their
    // name, e.g. "[worker-1] ".
    val threadPrefix = if (Looper.getMainLooper().isCurrentThread) {
        "[MainThread] "
    } else {
        "[${Thread.currentThread().name}] "
    }

    // The identifier is concatenated as is, so callers supply the trailing space, as in
    // "[Coroutine:123] ".
    val formattedMsg = if (coroutineIdentifier != null) {
        threadPrefix + coroutineIdentifier + msg
    } else {
        threadPrefix + msg
    }

    // Only Logcat output is gated here, and the printer below runs whatever isLogOpen holds.
    if (UTracker.isLogOpen) {
        when (level) {
            LogLevel.INFO -> Log.i("UTracker::$tag", formattedMsg)
            LogLevel.DEBUG -> Log.d("UTracker::$tag", formattedMsg)
            LogLevel.WARN -> Log.w("UTracker::$tag", formattedMsg)
            // Only ERROR passes the throwable on, so other levels never show a stack trace in
            // Logcat.
            LogLevel.ERROR -> Log.e("UTracker::$tag", formattedMsg, throwable)
        }
    }

    SdkConfig.logPrinter?.let { printer: LogPrint ->
        val printTag = "UTracker::$tag"

        // A failing context lookup is logged and treated as no context, which leaves the printer
        // text unencrypted.
        val context: Context? = try {
            Utils.getContext()
        } catch (e: Exception) {
            Log.e("UTracker", "createLog error", e)
            null
        }

        // Messages are only passed through in clear for UCL apps or when no context is available
        val logContent = if (context != null && !UTracker.checkIsUCLApp(context)) {
            LogCipher.encrypt(formattedMsg)
        } else {
            formattedMsg
        }
        printer.log(level, printTag, logContent)
    }
}

fun String?.logDebug(tag: String) {
    this?.run {
        log(LogLevel.DEBUG, tag, this, null)
    }
}

suspend fun String?.logDebugWithCoroutine(tag: String) {
    this?.run {
        logWithCoroutine(LogLevel.DEBUG, tag, this, null)
    }
}

fun String?.logInfo(tag: String) {
    this?.run {
        log(LogLevel.INFO, tag, this, null)
    }
}

/**
 * Unlike its siblings, this takes a non-null receiver.
 */
fun String.logWarn(tag: String) {
    log(LogLevel.WARN, tag, this, null)
}

fun String?.logError(tag: String, throwable: Throwable?) {
    this?.run {
        if (throwable != null) {
            log(LogLevel.ERROR, tag, this, throwable)
        } else {
            log(LogLevel.ERROR, tag, this, null)
        }
    }
}

fun String?.logError(tag: String) {
    logError(tag, null)
}

suspend fun String?.logErrorWithCoroutine(e: Exception) {
    this?.run {
        // The tag is fixed to "MessageProcessor", and with no Job in the context the prefix reads
        // "[Coroutine:null] ".
        log(LogLevel.ERROR, "MessageProcessor", this, e, "[Coroutine:${coroutineContext[Job]?.hashCode()}] ")
    }
}

suspend fun logWithCoroutine(level: LogLevel, tag: String, msg: String, coroutineIdentifier: String? = null) {
    // An explicit identifier takes precedence over the Job hash, so "abc" yields "[Coroutine:abc]
    // ".
    log(level, tag, msg, null, "[Coroutine:${coroutineIdentifier ?: coroutineContext[Job]?.hashCode()}] ")
}

/**
 * Although it is named like the others, this is not suspend and adds no coroutine tag.
 */
fun logWithCoroutine(level: LogLevel, tag: String, msg: () -> String) {
    log(level, tag, msg())
}

/** Logs under the simple name of T. */
inline fun <reified T> log(level: LogLevel, throwable: Throwable? = null, msg: () -> String) {
    log(level, T::class.java.simpleName, msg(), throwable)
}

/** `tag logWithCoroutine level message { ... }` */
class TagLevel(val tag: String, val level: LogLevel)

/**
 * This starts the infix chain, and message on the resulting TagLevel completes it.
 */
infix fun String.logWithCoroutine(level: LogLevel) = TagLevel(this, level)

suspend infix fun TagLevel.message(msg: () -> String) = logWithCoroutine(level, tag, msg(), null)

/**
 * JvmName keeps this from clashing on the JVM with the String?.logDebug extension, which compiles
 * to the same (String, String) signature.
 */
@JvmName("logDebugMessage")
fun logDebug(msg: String?, tag: String) {
    msg.logDebug(tag)
}

@JvmName("logErrorMessage")
fun logError(msg: String?, tag: String, throwable: Throwable?) {
    msg.logError(tag, throwable)
}

fun String.log(level: LogLevel, tag: String, throwable: Throwable? = null) {
    log(level, tag, this, throwable)
}

/**
 * The lambda runs before the isLogOpen check, so the message is built even when Logcat output is
 * off.
 */
inline fun logD(tag: String, msg: () -> String) {
    log(LogLevel.DEBUG, tag, msg())
}

inline fun logI(tag: String, msg: () -> String) {
    log(LogLevel.INFO, tag, msg())
}

inline fun logE(tag: String, throwable: Throwable?, msg: () -> String) {
    log(LogLevel.ERROR, tag, msg(), throwable)
}
