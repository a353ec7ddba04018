/*
 * Manages a device's home Wi-Fi entries: it scans for nearby networks through a shared scanner,
 * and lists, adds, updates and deletes stored entries through a device command client. initScanner
 * must run first. It stores the client, access token, customer id and imei that every remote call
 * sends, and hands the tracker and imei to the scanner. Each remote call reports through
 * onSuccess, or passes the failure to Process with a context message and onError.
 */
package com.ixvonia.sdk.tracker

import com.ixvonia.sdk.petphone.bean.ScanResult
import com.ixvonia.sdk.petphone.trust_wifi.Scanner
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrustWifiInfo
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice

class HouseWifiRepository {
    /**
     * Null until initScanner sets it. While it is null, the list, add, delete and update calls do
     * nothing and invoke neither callback.
     */
    private var repository: DeviceCommandClient? = null
    private var accessToken: String = ""
    private var customerId: String = ""
    private var imei: String = ""
    /**
     * Created on first access, then reused for every init and scan.
     */
    private val scanner: Scanner by lazy { Scanner() }

    fun initScanner(
            tracker: ITrackerDevice?,
            repository: DeviceCommandClient?,
            accessToken: String,
            customerId: String,
            imei: String,) {
        this.repository = repository
        this.accessToken = accessToken
        this.customerId = customerId
        this.imei = imei
        scanner.init(tracker, imei)
    }

    fun searchWifis(
            sn: String,
            onWifiScanCompleted: (ScanResult) -> Unit,
            onSuccess: (Scanner) -> Unit,
            onError: (ULifeError) -> Unit) {
        // On success the caller receives the shared scanner instance itself.
        scanner.requestDeviceSearchWiFis(sn, onWifiScanCompleted, {
            onSuccess(this.scanner)
        }, {
            onError(it)
        })
    }

    fun getHouseWifiList(
            onSuccess: (List<TrustWifiInfo>) -> Unit,
            onError: (ULifeError) -> Unit) {
        repository?.getAllTrustWifi(accessToken, customerId, imei, { result ->
            result?.let {
                onSuccess(it)
            } ?: run {
                Process.processNullPoint("get house wifi list error", onError)
            }
        }, {
            Process.processNetworkError(it, "get house wifi list error", onError)
        })
    }

    /**
     * 添加家庭wifi
     */
    fun addHouseWifi(
            ssid: String,
            macAddress: String?,
            latitude: String,
            longitude: String,
            address: String,
            onSuccess: () -> Unit,
            onError: (ULifeError) -> Unit) {
        // The client takes address before latitude and longitude, unlike this method's parameter
        // order.
        repository?.addTrustWifi(accessToken, customerId, imei, ssid, macAddress, address, latitude, longitude, {
            onSuccess() // 添加成功
        }, {
            Process.processNetworkError(it, "add house wifi error", onError)// 处理错误
        })
    }

    /**
     * 删除家庭wifi
     */
    fun deleteHouseWifi(
            id: String,
            onSuccess: () -> Unit,
            onError: (ULifeError) -> Unit) {
        repository?.deleteTrustWifi(accessToken, customerId, imei, id, {
            onSuccess() // 删除成功
        }, {
            Process.processNetworkError(it, "delete house wifi error", onError)// 处理错误
        })
    }

    /**
     * 更新家庭wifi
     */
    fun updateHouseWifi(
            id: String,
            ssid: String,
            macAddress: String?,
            latitude: String,
            longitude: String,
            address: String,
            onSuccess: () -> Unit,
            onError: (ULifeError) -> Unit) {
        // As in addHouseWifi, address is passed ahead of latitude and longitude.
        repository?.updateTrustWifi(accessToken, customerId, imei, id, ssid, macAddress, address, latitude, longitude, {
            onSuccess() // 更新成功
        }, {
            Process.processNetworkError(it, "update house wifi error", onError)// 处理错误
        })
    }
}
