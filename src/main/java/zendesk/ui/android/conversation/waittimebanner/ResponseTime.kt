/*
 * Holds a response-time range as lower and upper bounds, both defaulting to zero.
 */
package zendesk.ui.android.conversation.waittimebanner

data class ResponseTime(
    val lower: Long = 0L,
    val upper: Long = 0L
)
