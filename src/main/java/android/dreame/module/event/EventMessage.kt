package android.dreame.module.event

/** An app-wide EventBus message: its code and an optional text. */
data class EventMessage(val code: Int, val message: String)
