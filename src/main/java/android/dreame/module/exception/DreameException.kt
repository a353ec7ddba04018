package android.dreame.module.exception

/** A failed request: the server's (or -1 for the network's) code and a message to show. */
class DreameException(val code: Int, override val message: String?) : Exception(message)
