/*
 * A web-view activity for the pairing guide that logs page events under the new pairing-network
 * module code. onStart records an enter-page event with duration 0. onStop records the same event
 * code with the elapsed page time. Both events are keyed by this activity's hashCode,
 * BuriedConnectHelper's current session ID and the QR-scan page ID, so the two entries can be
 * matched.
 */
package com.mivaro.smartlife.ui.activity

import android.dreame.module.trace.EventCommonHelper
import android.dreame.module.trace.ModuleCode
import android.dreame.module.trace.PairNetEventCode
import android.dreame.module.trace.PairNetPageId
import com.mivaro.feature.connect.trace.BuriedConnectHelper

open class ConnectGuideWebViewActivity : WebViewActivity() {
    private var sessionID: String? = null
    override fun initData() {
        super.initData()
        // Read after super.initData() runs. getStringExtra gives null when the launching Intent
        // has no "sessionID" extra.
        sessionID = intent.getStringExtra("sessionID")
    }
    
    override fun onStart() {
        super.onStart()
        EventCommonHelper.eventCommonPageInsert(
            ModuleCode.PairNetNew.code,
            PairNetEventCode.EnterPage.code,
            this@ConnectGuideWebViewActivity.hashCode(),
            "",
            "",
            0,
            0,
            0,
            0,
            0,
            BuriedConnectHelper.currentSessionID(),
            PairNetPageId.QRScanPage.code, null, null
        )
    }
    
    override fun onStop() {
        super.onStop()
        // The duration is pageDuration() divided by 1000, and toInt() drops any fraction, so 4500
        // gives 4.
        EventCommonHelper.eventCommonPageInsert(
            ModuleCode.PairNetNew.code,
            PairNetEventCode.EnterPage.code,
            this@ConnectGuideWebViewActivity.hashCode(),
            "",
            "",
            (pageDuration() / 1000).toInt(),
            0,
            0,
            0,
            0,
            BuriedConnectHelper.currentSessionID(),
            PairNetPageId.QRScanPage.code, null, null
        )
    }
}
