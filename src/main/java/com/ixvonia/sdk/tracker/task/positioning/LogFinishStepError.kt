/*
 * Logs a finish-step failure at error level under the tag AccuracyPosition, including the
 * throwable's message.
 */
package com.ixvonia.sdk.tracker.task.positioning

import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.message

internal suspend fun logFinishStepError(e: Throwable) {
  "AccuracyPosition" logWithCoroutine LogLevel.ERROR message {
    "finishStep execute error:${e.message}"
  }
}
