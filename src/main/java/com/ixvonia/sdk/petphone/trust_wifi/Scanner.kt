/*
 * Runs one Wi-Fi scan round on a tracker device: it writes a scan command property, then polls the
 * device list for the scan response, parses it as JSON, and retries on the main looper every 5 s
 * until it gets a list, a device error code or the attempt limit. The round's state (isScanning,
 * retryCount, pendingRunnable and the result callback) is shared across these methods, and init
 * must supply the tracker and IMEI before requestDeviceSearchWiFis. Every finished round goes
 * through outputAndReset, which delivers the result and clears the state.
 */
package com.ixvonia.sdk.petphone.trust_wifi

import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.petphone.bean.TrustWifiBean
import com.ixvonia.sdk.tracker.TrackerLog
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.Key
import com.ixvonia.sdk.tracker.util.GsonUtils

@Keep
class Scanner {

    companion object {
        private const val RESULT_OK = 0
        /**
         * With a 5000 ms delay, a round that keeps failing ends after five delays, about 25 s
         * after the first query.
         */
        private const val MAX_RETRY = 6        // 6 次尝试（首次 + 5 次重试）
        private const val RETRY_DELAY_MS = 5000L
    }

    /**
     * Retries and results are posted on the main looper, so the result callback runs on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var mTracker: ITrackerDevice? = null
    private var mImei: String = ""

    // Scanner 自管单次扫描状态：
    // - isScanning：requestDeviceSearchWiFis 发起扫描时置 true，
    //   每轮扫描持续重试，直到 RESULT_OK / 致命错误 / 重试超限才置 false。
    // - retryCount：从 1 开始计数；首次 try=1，输出结果时重置为 1。
    //   第 N 次查询失败且 retryCount < MAX_RETRY 时延迟 RETRY_DELAY_MS 后重新查询 wifi 列表。
    @Volatile private var isScanning: Boolean = false
    @Volatile private var retryCount: Int = 1
    /**
     * Holds the one scheduled retry so it can be removed; retry cancels before posting, so at most
     * one is pending.
     */
    private var pendingRunnable: Runnable? = null

    // 每次调用 requestDeviceSearchWiFis 时注入的回调
    private var onWifiScanCompleted: ((ScanResult) -> Unit)? = null

    fun isScanningWifi(): Boolean = isScanning

    /**
     * Resets the round state and drops any pending retry, but keeps the stored result callback.
     */
    internal fun init(tracker: ITrackerDevice?, imei: String) {
        this.mTracker = tracker
        this.mImei = imei
        this.retryCount = 1
        this.isScanning = false
        cancelPendingRetry()
    }

    /**
     * 启动一轮扫描：
     * - 写入属性 32 = "0, sn" 触发设备搜索 wifi，
     * - 查询设备属性 33 获取已搜索到的 wifi 列表，
     * - 解析 wifilist；错误或列表为空/parse 失败时延迟 5s 重试，直到 retryCount>=MAX_RETRY 后输出最终结果。
     */
    internal fun requestDeviceSearchWiFis(sn: String, onWifiScanCompleted: (ScanResult) -> Unit, onSuccess: (Scanner) -> Unit, onError: (ULifeError) -> Unit) {
        this.onWifiScanCompleted = onWifiScanCompleted
        // A request during an active round only replaces the callback and reports success; the
        // running round then delivers to the newest callback.
        if (isScanningWifi()) {
            onSuccess(this)
            return
        }
        val tracker = mTracker
        if (tracker == null) {
            TrackerLog.log(LogLevel.ERROR, "Scanner", "Tracker 未初始化，无法发起扫描")
            // isScanning is set first because outputAndReset invokes the callback only while a
            // round is active; it is cleared again there.
            isScanning = true
            outputAndReset(ScanResult(Error.DEVICE_SCAN_WIFI_ERROR.code.toString(), "Tracker not initialized", arrayListOf()))
            onSuccess(this)
            return
        }
        cancelPendingRetry()
        retryCount = 1
        isScanning = true

        val props = mapOf(Key.CMD_WIFI_REQUEST to "0, $sn")

        // onSuccess runs once the device accepts the write, and polling starts at once. A failed
        // write ends the round through onError without a result callback.
        tracker.setDeviceProps(
            null,
            props,
            { _ ->
                onSuccess(this)
                querySearchedWifiList(sn)
            },
            { error ->
                isScanning = false
                onError(error)
            },
        )
    }

    internal fun querySearchedWifiList(sn: String) {
        // 注意：任一失败路径都走 retry，由 retry 判断是达到上限 → outputAndReset 收尾，否则 5s 后重新查询。
        if (mTracker != null) {
            // Only the device with the IMEI from init is queried, and only the first returned
            // entry is read.
            mTracker!!.getDeviceList(listOf(mImei), null, null, "1", null, {
                if (!it.isNullOrEmpty()) {
                    val wifilistString = it[0].propertyResponse?.info?.get(Key.CMD_WIFI_RESPONSE)?.toString()
                    parseWifiList(sn, wifilistString)
                } else {
                    TrackerLog.log(LogLevel.DEBUG, "Scanner", "设备列表为空，准备重试")
                    retry(sn)
                }
            }, {
                TrackerLog.log(LogLevel.ERROR, "Scanner", it.msg ?: "queryDeviceProperty error")
                retry(sn)
            })
        } else {
            TrackerLog.log(LogLevel.ERROR, "Scanner", "Tracker 未初始化，无法查询 WiFi 列表")
            retry(sn)
        }
    }

    internal fun parseWifiList(sn: String, wifiListData: String?) {
        // Each failure in parsing is passed to retry, which decides whether to wait and query
        // again or to end the round.
        if (wifiListData.isNullOrEmpty()) {
            TrackerLog.log(LogLevel.DEBUG, "Scanner", "wifi列表数据为空，准备重试")
            retry(sn)
            return
        }
        val trustWifiBean: TrustWifiBean? = try {
            GsonUtils.fromJson(wifiListData, TrustWifiBean::class.java)
        } catch (e: Exception) {
            TrackerLog.log(LogLevel.ERROR, "Scanner", "解析wifi列表异常: ${e.message}")
            null
        }
        if (trustWifiBean == null || trustWifiBean.wifilist.isEmpty()) {
            TrackerLog.log(LogLevel.DEBUG, "Scanner", "解析wifi列表(trustWifiBean)失败或列表为空，准备重试")
            retry(sn)
            return
        }
        // A non-zero rspCode with a matching sn ends the round at once. A mismatched sn is
        // retried below.
        if (trustWifiBean.sn == sn && trustWifiBean.rspCode.toInt() != RESULT_OK) {
            // rspCode != 0 是该轮扫描产生的终态错误，直接终止重试并输出最终结果
            outputAndReset(
                ScanResult(
                    Error.DEVICE_SCAN_WIFI_TIME_OUT_ERROR.code.toString(),
                    Error.DEVICE_SCAN_WIFI_TIME_OUT_ERROR.value,
                    arrayListOf()
                )
            )
            return
        }
        if (trustWifiBean.sn != sn) {
            // sn 不匹配按重试处理
            TrackerLog.log(LogLevel.DEBUG, "Scanner", "返回的sn:${trustWifiBean.sn} 与请求的sn:$sn 不一致，准备重试")
            retry(sn)
            return
        }
        // Blank SSIDs are dropped after the emptiness check, so a list of only blank entries still
        // reports success with an empty list.
        val wifiList = trustWifiBean.wifilist.filter { it.ssid.isNotBlank() }
        TrackerLog.log(LogLevel.DEBUG, "Scanner", "获取wifi列表成功，数量=${wifiList.size}")
        outputAndReset(ScanResult("13020000", "success", wifiList))
    }

    /**
     * 统一重试入口。
     * - 未在扫描中 → 直接返回。
     * - 已是第 MAX_RETRY 次尝试失败 → 输出最终结果。
     * - 否则自增 retryCount，延迟 RETRY_DELAY_MS 后重新查询 wifi 列表。
     */
    internal fun retry(sn: String) {
        // Responses that arrive after the round ended, for example after release, are ignored
        // here.
        if (isScanningWifi().not()) {
            return
        }
        // retryCount starts at 1 and rises once per failure, so the sixth failed attempt sees 6
        // and ends the round with the error result.
        if (retryCount >= MAX_RETRY) {
            outputAndReset(ScanResult(Error.DEVICE_SCAN_WIFI_ERROR.code.toString(), Error.DEVICE_SCAN_WIFI_ERROR.value, arrayListOf()))
            return
        }
        retryCount++
        TrackerLog.log(LogLevel.DEBUG, "Scanner", "第${retryCount}次尝试请求wifi列表(间隔=${RETRY_DELAY_MS}ms)")
        cancelPendingRetry()
        val runnable = Runnable { querySearchedWifiList(sn) }
        pendingRunnable = runnable
        mainHandler.postDelayed(runnable, RETRY_DELAY_MS)
    }

    private fun outputAndReset(result: ScanResult) {
        if (isScanningWifi()) {
            // The posted lambda reads the callback when it runs, so a release before then drops
            // the result.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onWifiScanCompleted?.invoke(result)
            } else {
                mainHandler.post { onWifiScanCompleted?.invoke(result) }
            }
        }
        cancelPendingRetry()
        retryCount = 1
        isScanning = false
    }

    private fun cancelPendingRetry() {
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    /**
     * Clears the callback and any active round, but keeps the tracker and IMEI, so a later request
     * can start a new round without init.
     */
    fun release() {
        // When no round is active, release clears the stored callback and returns early.
        onWifiScanCompleted = null
        if (!isScanning) return
        cancelPendingRetry()
        retryCount = 1
        isScanning = false
        onWifiScanCompleted = null
    }
}
