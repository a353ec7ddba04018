package android.dreame.module.trace

/** Modules of the event-tracking rows (modelCode). */
enum class ModuleCode(val code: Int) {
    PairNetNew(3)
}

/** Events of the network-pairing module (eventCode). */
enum class PairNetEventCode(val code: Int) {
    EnterPage(1)
}

/** Pages of the network-pairing module (pageId). */
enum class PairNetPageId(val code: Int) {
    QRScanPage(1)
}
