/*
 * Implements one tracker device, identified by its IMEI, as a facade. Each public call becomes one
 * of four things: a repository request, a device-property write, a Bluetooth scan-and-connect, or
 * the start of a long-running task. Most cloud calls first read the shared token from
 * TrackTokenManager and report a null-point error without sending anything when it is null or
 * empty. Otherwise they give the repository a success lambda and an error lambda, and Process
 * turns any throwable into a ULifeError for the caller. Device commands such as reboot, ring,
 * light and work mode each build a one-entry map and go through setDeviceProps, which echoes that
 * map back on success. The three tasks and their controllers are created together in init and
 * released together by releaseTasks, after which task starters do nothing and getManager returns
 * null.
 */
package com.ixvonia.sdk.tracker.tracker

import android.bluetooth.BluetoothGatt
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.IntRange
import com.ixvonia.sdk.tracker.PetDeviceApiClient
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ResponseThrowable
import com.ixvonia.sdk.tracker.error.ServiceException
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.extension.checkPermissionGranted
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.repository.TrackRepository
import com.ixvonia.sdk.tracker.repository.client.device.entity.DeviceDetail
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.repository.client.device.entity.FenceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackDeviceAggregationInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerDeviceInfo
import com.ixvonia.sdk.tracker.repository.client.device.entity.TrackerHistoryPositionListResponse
import com.ixvonia.sdk.tracker.repository.client.device.entity.UploadImageAddressResponse
import com.ixvonia.sdk.tracker.task.TaskController
import com.ixvonia.sdk.tracker.task.find.FindModeStatus
import com.ixvonia.sdk.tracker.task.find.FindTask
import com.ixvonia.sdk.tracker.task.find.FindTaskController
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPosition
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionTask
import com.ixvonia.sdk.tracker.task.positioning.AccuracyPositionTaskController
import com.ixvonia.sdk.tracker.task.tools.ble.BleClient
import com.ixvonia.sdk.tracker.task.tools.ble.BleManager
import com.ixvonia.sdk.tracker.task.tools.ble.callback.BleScanAndConnectCallback
import com.ixvonia.sdk.tracker.task.tools.ble.data.BleDevice
import com.ixvonia.sdk.tracker.task.tools.ble.exception.BleException
import com.ixvonia.sdk.tracker.task.tools.ble.scan.BleScanRuleConfig
import com.ixvonia.sdk.tracker.task.tracking.TrackingTask
import com.ixvonia.sdk.tracker.task.tracking.TrackingTaskController
import com.ixvonia.sdk.tracker.tracker.token.TrackTokenManager
import com.ixvonia.sdk.tracker.util.Utils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Description     : Classes for encapsulating device-related operations.
 */
class TrackerDeviceImpl(
    val imei: String,
    var accessToken: String,
    var customerId: String
) : ITrackerDevice {
    /**
     * Starts as "PET" and is replaced only by setScene; addPetInfo, getPetInfo and getDeviceList
     * send it, so a change affects only requests made after it.
     */
    private var scene: String = "PET"
    /**
     * One repository per device instance; getRepo hands out this same object rather than a new
     * one.
     */
    private val repo: TrackRepository = TrackRepository()

    override fun getRepo(): TrackRepository = repo
    /**
     * Returns the constructor's mutable accessToken, not the TrackTokenManager token that the
     * request methods in this class check before calling the repository.
     */
    override fun getToken(): String? {
        return accessToken
    }

    /**
     * Returns the constructor's customerId, which addPetInfo and updatePetInfo also forward to the
     * repository.
     */
    override fun getUserId(): String? {
        return customerId
    }

    /**
     * 持续跟踪模式下的跟踪任务管理器。
     * 在初始化时就创建，用于执行持续跟踪任务。
     */
    private var trackingTask: TrackingTask? = null

    /**
     * 寻找模式的任务管理器。
     * 在初始化时就创建，用于执行寻找任务。
     */
    private var findTask: FindTask? = null

    /**
     * 用于定位精度修复的定位任务管理器
     */
    private var accuracyPositionTask: AccuracyPositionTask? = null

    /**
     * 用于定位精度修复的定位任务控制器
     */
    private var accuracyPositionController: AccuracyPositionTaskController? = null

    /**
     * 用于持续跟踪任务的跟踪任务控制器
     */
    private var trackingController: TrackingTaskController? = null

    /**
     * 用于寻找任务的寻找任务控制器
     */
    private var findController: FindTaskController? = null

    /**
     * 初始化各种跟踪任务管理器
     */
    init {
        log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "$imei 设备被创建了")
        // Tasks are built before the controllers because each controller receives only a
        // WeakReference to its task. The strong references live in these fields alone, so after
        // releaseTasks nulls them the garbage collector may clear a controller's reference.
        trackingTask = TrackingTask(imei)
        findTask = FindTask(imei)
        accuracyPositionTask = AccuracyPositionTask(imei)
        accuracyPositionController = AccuracyPositionTaskController(WeakReference(accuracyPositionTask))
        trackingController = TrackingTaskController(WeakReference(trackingTask))
        findController = FindTaskController(WeakReference(findTask))
    }

    /**
     * 根据指定的 [TaskType] 获取对应的任务操作控制器。
     * - 如果是 [TaskType.ACCURACY_POSITION]，返回 [AccuracyPositionTaskController]，用于控制高精度/精确定位任务。
     * - 如果是 [TaskType.TRACK]，返回 [TrackingTaskController]，用于控制持续跟踪任务。
     * - 如果是 [TaskType.FIND]，返回 [FindTaskController]，用于控制寻找模式任务。
     *
     * @param taskType 任务类型，用于指定需要获取的任务控制器类型。
     * @return 返回对应的任务操作控制器，如果找不到则返回 null。
     */
    override fun getManager(taskType: TaskType): TaskController? {
        // The when has no else branch, so adding a TaskType constant stops compilation here until
        // it is mapped. A null result comes only from releaseTasks having cleared the controller
        // fields.
        return when (taskType) {
            TaskType.ACCURACY_POSITION -> accuracyPositionController
            TaskType.TRACK -> trackingController
            TaskType.FIND -> findController
        }
    }

    /**
     * Reports failures through onError and connection changes through onConnectStateChanged,
     * always with this device's IMEI as the deviceId. The two precondition errors below arrive
     * synchronously, while every scan or connect outcome arrives at least 3000 ms later on the
     * main thread.
     */
    override fun connectDeviceBle(
        scanTime: Long,
        onConnected: (deviceId: String, BleClient) -> Unit,
        onConnectStateChanged: (deviceId: String, state: Int) -> Unit,
        onError: (deviceId: String, error: ULifeError) -> Unit
    ) {
        // Bluetooth must be switched on before permissions are even checked, so a device with
        // Bluetooth off gets BLE_NOT_ENABLE_ERROR rather than a permission error.
        if (!BleManager.getInstance().isBlueEnable) {
            Process.processError(
                ULifeException(Error.BLE_NOT_ENABLE_ERROR.value, Error.BLE_NOT_ENABLE_ERROR.code),
                Error.BLE_NOT_ENABLE_ERROR.value,
                null
            ) { error -> onError(imei, error) }
            return
        }

        // API level 31 is the boundary. Below it only the two location permissions are required;
        // from 31 up, scan, connect and advertise are required together with fine location. Every
        // entry in the chosen array must be granted.
        val blePermissions = if (Build.VERSION.SDK_INT < 31) {
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        } else {
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.ACCESS_FINE_LOCATION"
            )
        }

        // If any permission is missing, the method returns here, so no scan is scheduled and no
        // state callback fires.
        if (!blePermissions.checkPermissionGranted(Utils.getContext())) {
            log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "蓝牙未授权")
            Process.processError(
                ULifeException(Error.BLE_PERMISSION_DIED_ERROR.value, Error.BLE_PERMISSION_DIED_ERROR.code),
                Error.BLE_PERMISSION_DIED_ERROR.value,
                null
            ) { error -> onError(imei, error) }
            return
        }

        // 延迟3秒后再扫描并连接设备
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper 3000 ms after the call. An IMEI that BleManager already
            // reports as connected is reused directly, and in that branch onConnectStateChanged is
            // never called.
            if (BleManager.getInstance().isConnected(imei)) {
                val connectedDevice = BleManager.getInstance().getConnectedDevice(imei)
                onConnected(imei, BleClient(connectedDevice))
                log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "蓝牙已连接")
            } else {
                // The scan filters by device name equal to the IMEI and by the fixed service UUID,
                // stops after scanTime, and asks BleManager to connect automatically to a match.
                val scanRuleConfig = BleScanRuleConfig.Builder()
                    .setAutoConnect(true)
                    .setScanTimeOut(scanTime)
                    .setDeviceName(true, imei)
                    .setServiceUuid("000000A0-0000-1000-8000-00805f9b34fb")
                    .build()

                // The rule is installed on the BleManager singleton before scanAndConnect so that
                // this scan uses the IMEI filter just built.
                BleManager.getInstance().initScanRule(scanRuleConfig)
                BleManager.getInstance().scanAndConnect(object : BleScanAndConnectCallback() {
                    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                        log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "连接失败 mac: ${bleDevice?.mac}")
                        // The state codes this callback set emits are -1 on connect failure, 1 on
                        // success, and 0 both when scanning starts and after an active disconnect.
                        onConnectStateChanged(imei, -1)
                        // The exception description may be null, so the message can be empty while
                        // the code is still CONNECT_BLE_ERROR.
                        Process.processError(
                            ULifeException(exception?.description, Error.CONNECT_BLE_ERROR.code),
                            Error.CONNECT_BLE_ERROR.value,
                            null
                        ) { error -> onError(imei, error) }
                    }

                    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                        // A success reported with a null device produces no callback at all, so
                        // the caller waits without a result.
                        if (bleDevice != null) {
                            // The IMEI is stored on the BleDevice before it is wrapped in a
                            // BleClient and handed to onConnected.
                            bleDevice.setPName(imei)
                            log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "连接成功 mac: ${bleDevice.mac}")
                            onConnectStateChanged(imei, 1)
                            onConnected(imei, BleClient(bleDevice))
                        }
                    }

                    override fun onDisConnected(
                        isActiveDisConnected: Boolean,
                        device: BleDevice?,
                        gatt: BluetoothGatt?,
                        status: Int
                    ) {
                        log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "断开连接 mac: ${device?.mac}")
                        // Only active disconnects report state 0; a passive disconnect is logged
                        // and the caller is not told.
                        if (isActiveDisConnected) {
                            onConnectStateChanged(imei, 0)
                        }
                    }

                    override fun onLeScan(bleDevice: BleDevice?) {
                        super.onLeScan(bleDevice)
                        log(
                            LogLevel.DEBUG,
                            TrackerDeviceImpl::class.java.simpleName,
                            "deviceName = ${bleDevice?.name} mac = ${bleDevice?.mac}, level = ${bleDevice?.rssi}"
                        )
                    }

                    override fun onScanFinished(scanResult: BleDevice?) {
                        log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "扫描完成")
                    }

                    override fun onScanStarted(success: Boolean) {
                        // State 0 is reported whether or not the scan started; a failed start is
                        // only distinguished in the log.
                        onConnectStateChanged(imei, 0)
                        if (success) {
                            log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "查找 $imei")
                            log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "开启扫描成功")
                        } else {
                            log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "开启扫描失败")
                        }
                    }

                    override fun onScanning(bleDevice: BleDevice?) {
                        log(
                            LogLevel.DEBUG,
                            TrackerDeviceImpl::class.java.simpleName,
                            "扫描到设备-> deviceName = ${bleDevice?.name} mac = ${bleDevice?.mac}, level = ${bleDevice?.rssi}"
                        )
                    }

                    override fun onStartConnect() {
                        log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "开始连接 $imei")
                    }
                })
            }
        }, 3000)
    }

    override fun setScene(scene: String) {
        this@TrackerDeviceImpl.scene = scene
    }

    override fun rebootDevice(onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        // Reboot and shutdown share the CONTROL key and differ only in the DeviceControl value;
        // type null becomes 0 inside setDeviceProps.
        setDeviceProps(type = null, params = hashMapOf(Key.CONTROL to DeviceControl.REBOOT.value), onSuccess = onSuccess, onError = onError)
    }

    override fun shutdownDevice(onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        setDeviceProps(type = null, params = hashMapOf(Key.CONTROL to DeviceControl.SHUT_DOWN.value), onSuccess = onSuccess, onError = onError)
    }

    override fun setDeviceLocationReportingFrequency(
        period: ReportFrequency,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // The when must cover all four ReportFrequency values because it is used as an expression,
        // so a new constant needs a branch here; each branch returns the value it matched.
        val frequency = when (period) {
            ReportFrequency.FREQUENCY_5 -> {
                ReportFrequency.FREQUENCY_5
            }
            ReportFrequency.FREQUENCY_15 -> {
                ReportFrequency.FREQUENCY_15
            }
            ReportFrequency.FREQUENCY_30 -> {
                ReportFrequency.FREQUENCY_30
            }
            ReportFrequency.FREQUENCY_45 -> {
                ReportFrequency.FREQUENCY_45
            }
        }
        setDeviceProps(type = null, params = hashMapOf(Key.FREQUENCY to frequency.value), onSuccess = onSuccess, onError = onError)
    }

    override fun calibrateDeviceLocation(
        latitude: Double,
        longitude: Double,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Same guard as the other cloud calls: a null token becomes "", and the empty string stops
        // the request with a "token" null-point error.
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // The server response is ignored; any successful completion calls onSuccess with no data.
        repo.updateTrackerLocation(token, imei, latitude, longitude,
            success = { response ->
                onSuccess()
            },
            error = { throwable ->
                Process.processNetworkError(throwable, "update device location error") { error ->
                    onError(error)
                }
            })
    }

    override fun addPetInfo(
        petName: String,
        breed: String?,
        age: String?,
        weight: String?,
        sex: String?,
        avatar: String?,
        birthTimestamp: Long?,
        breedType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // The repository takes avatar, sex and weight before age, which differs from this method's
        // parameter order. It receives both the constructor's accessToken and customerId and the
        // TrackTokenManager token.
        repo.addPetInfo(petName, breed, avatar, sex, weight,
            age, birthTimestamp, breedType, imei, scene, customerId, accessToken, token,
            { response ->
                onSuccess()
            },
            { throwable ->
                Process.processNetworkError(throwable, "add pet info error") { error ->
                    onError(error)
                }
            })
    }

    override fun getPetInfo(onSuccess: (petInfo: TrackerDeviceInfo) -> Unit, onError: (ULifeError) -> Unit) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // The result is split three ways: a TrackerDeviceInfo goes to onSuccess, null becomes a
        // null-point error, and any other type is wrapped as CLASS_CAST_ERROR so that onError
        // always receives a ULifeError.
        repo.queryPetInfo(token, imei, scene,
            { data ->
                when (data) {
                    is TrackerDeviceInfo -> {
                        onSuccess(data)
                    }
                    null -> {
                        Process.processNullPoint("get pet info error", onError)
                    }
                    else -> {
                        // The ClassCastException here is created, not thrown; it only carries the
                        // message inside the ResponseThrowable that Process converts.
                        Process.processNetworkError(
                            ResponseThrowable(
                                ClassCastException("get pet info error"),
                                Error.CLASS_CAST_ERROR.code,
                                Error.CLASS_CAST_ERROR.value
                            ),
                            "get pet info error",
                            onError
                        )
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get pet info error") { error ->
                    onError(error)
                }
            })
    }

    override fun deleteDeviceFences(fenceId: String, onSuccess: () -> Unit, onError: (ULifeError) -> Unit) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // Deletion is addressed by fenceId and token only; the IMEI is not sent.
        repo.deleteTrackerFence(fenceId, token,
            {
                onSuccess()
            },
            { throwable ->
                Process.processNetworkError(throwable, "delete fence error") { error ->
                    onError(error)
                }
            })
    }

    override fun updateDeviceFences(
        fenceId: String?,
        fenceName: String?,
        latitude: String?,
        longitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // The repository takes longitude before latitude, the opposite of this method's
        // parameters. A null fenceId is passed through unchanged.
        repo.updateTrackerFence(imei, fenceId, fenceName, longitude, latitude, radius, address, coordinateType, token,
            {
                onSuccess()
            },
            { throwable ->
                Process.processNetworkError(throwable, "update fence error") { error ->
                    onError(error)
                }
            })
    }

    override fun updatePetInfo(
        petId: String,
        petName: String?,
        breed: String?,
        age: String?,
        weight: String?,
        sex: String?,
        avatar: String?,
        birthTimestamp: Long?,
        breedType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // The pet is addressed by petId; every other field may be null and is forwarded unchanged
        // together with customerId and both tokens.
        repo.updatePetInfo(petId, petName, breed, age, weight, sex,
            avatar, birthTimestamp, breedType, customerId, accessToken, token,
            {
                onSuccess()
            },
            { throwable ->
                Process.processNetworkError(throwable, "update pet info error") { error ->
                    onError(error)
                }
            })
    }

    override fun addDeviceFences(
        fenceName: String?,
        latitude: String?,
        longitude: String?,
        radius: String?,
        address: String?,
        coordinateType: String?,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // Same argument layout as updateDeviceFences without a fenceId, with longitude again
        // preceding latitude.
        repo.addTrackerFence(imei, fenceName, longitude, latitude, radius, address, coordinateType, token,
            {
                onSuccess()
            },
            { throwable ->
                Process.processNetworkError(throwable, "add fence error") { error ->
                    onError(error)
                }
            })
    }

    override fun getDeviceFences(onSuccess: (fenceList: List<FenceInfo>) -> Unit, onError: (ULifeError) -> Unit) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // Unlike getPetInfo there is no type check: any non-null result, including an empty list,
        // goes to onSuccess.
        repo.getFences(imei, token,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get fences", onError)
                    }
                    else -> {
                        onSuccess(data)
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get fences error") { error ->
                    onError(error)
                }
            })
    }

    override fun getDeviceHistoryPosition(
        startTime: String,
        endTime: String,
        pageSize: String?,
        onSuccess: (positionInfo: TrackerHistoryPositionListResponse) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // pageSize may be null and is forwarded as is; startTime and endTime are passed as strings
        // without parsing or validation.
        repo.getDeviceHistoryPosition(imei, startTime, endTime, pageSize, token,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get location history", onError)
                    }
                    else -> {
                        onSuccess(data)
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get location history error") { error ->
                    onError(error)
                }
            })
    }

    override fun getDeviceInfo(onSuccess: (deviceInfo: DeviceDetail) -> Unit, onError: (ULifeError) -> Unit) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // Same three-way result handling as getPetInfo: DeviceDetail succeeds, null is a
        // null-point error, and any other type becomes CLASS_CAST_ERROR.
        repo.getDeviceDetail(imei, token,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get device info", onError)
                    }
                    is DeviceDetail -> {
                        onSuccess(data)
                    }
                    else -> {
                        Process.processNetworkError(
                            ResponseThrowable(
                                ClassCastException("get device info error"),
                                Error.CLASS_CAST_ERROR.code,
                                Error.CLASS_CAST_ERROR.value
                            ),
                            "get device info error",
                            onError
                        )
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get device info error") { error ->
                    onError(error)
                }
            })
    }

    override fun getDeviceList(
        imeiList: List<String>,
        queryPosition: String?,
        queryPet: String?,
        queryProperty: String?,
        queryFence: String?,
        onSuccess: (deviceList: List<TrackDeviceAggregationInfo>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // imeiList and the four query flags are forwarded unchanged together with the current
        // scene; an empty imeiList is not rejected here.
        repo.getDeviceList(token, imeiList, scene, queryPosition, queryPet, queryProperty, queryFence,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get fences", onError)
                    }
                    else -> {
                        onSuccess(data)
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get device list error") { error ->
                    onError(error)
                }
            })
    }

    override fun getDeviceProps(onSuccess: (deviceProps: TrackDeviceAggregationInfo?) -> Unit, onError: (ULifeError) -> Unit) {
        // Reuses the interface's default list query with a one-element list holding this IMEI, so
        // token handling and errors follow that default implementation.
        ITrackerDevice.DeviceDefaults.getDefaultDeviceList(this, listOf(imei),
            {
                log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "getDeviceProps 请求结果： result=${it?.firstOrNull()}")
                // Only the first entry is used; a null list or an empty list both end as a "get
                // props" null-point error instead of onSuccess(null).
                val info = it?.firstOrNull()
                if (info == null) {
                    Process.processNullPoint("get props", onError)
                } else {
                    onSuccess(info)
                }
            },
            { error ->
                onError(error)
            })
    }

    override fun setDeviceProps(
        type: Int?,
        params: Map<String, *>,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // type null is sent as 0. Every command helper in this class passes null, so all of them
        // write with type 0.
        repo.updateDeviceProps(params, type ?: 0, imei, token,
            { data ->
                log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "setDeviceProps 请求结果： props=$params result=$data")
                // onSuccess receives the map that was sent, not the server's data, which is only
                // logged; a caller reading the result sees its own request echoed back.
                onSuccess(params)
            },
            { throwable ->
                Process.processNetworkError(throwable, "set props=$params error") { error ->
                    onError(error)
                }
            })
    }

    override fun enableDeviceAirplaneMode(
        airplaneTime: Int,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Builds "0, airplaneTime, epochSeconds" with a space after each comma. For example,
        // airplaneTime 600 at currentTimeMillis 5,000,999 gives "0, 600, 5000", since integer
        // division drops the milliseconds.
        val airplane = "0, $airplaneTime, ${System.currentTimeMillis() / 1000}"
        setDeviceProps(type = null, params = mutableMapOf(Key.AIRPLANE_MODE to airplane), onSuccess = onSuccess, onError = onError)
    }

    override fun enableDeviceBluetooth(
        duration: Long,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // No spaces are used here: a duration of 120 gives "0,120".
        val bluetooth = "0,$duration"
        setDeviceProps(type = null, params = hashMapOf(Key.BLUETOOTH to bluetooth), onSuccess = onSuccess, onError = onError)
    }

    override fun startDeviceEmergencyInternet(
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Start and stop both write the EMERGENCY_NET key and differ only in the
        // EmergencyNetSwitch value.
        setDeviceProps(
            type = null,
            params = hashMapOf(Key.EMERGENCY_NET to EmergencyNetSwitch.STARTED_EMERGENCY_NET.value),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    override fun stopDeviceEmergencyInternet(
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        setDeviceProps(
            type = null,
            params = hashMapOf(Key.EMERGENCY_NET to EmergencyNetSwitch.STOP_EMERGENCY_NET.value),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    override fun uploadPetAvatar(
        avatarBitmap: Bitmap,
        onSuccess: (remoteUrl: String) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // This is step one of two. It asks for an upload address for the fixed name "avatar.png",
        // then uploadAvatarBitmap sends the bytes to preUrl and reports fileUrl.
        repo.getTrackerUploadImageAddress("avatar.png", token,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get upload image address", onError)
                    }
                    is UploadImageAddressResponse -> {
                        val address = data.preUrl
                        val imgUrl = data.fileUrl
                        // The token that passed the guard above is reused for the upload request
                        // rather than read again from TrackTokenManager.
                        uploadAvatarBitmap(token, avatarBitmap, address, imgUrl, onSuccess, onError)
                    }
                    else -> {
                        Process.processNetworkError(
                            ResponseThrowable(
                                ClassCastException("get upload image address error"),
                                Error.CLASS_CAST_ERROR.code,
                                Error.CLASS_CAST_ERROR.value
                            ),
                            "get upload image address error",
                            onError
                        )
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get upload image address error") { error ->
                    onError(error)
                }
            })
    }

    override fun startDeviceLight(
        seconds: Int,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // seconds is sent as an Int without a range check under the LIGHTING key.
        setDeviceProps(type = null, params = mapOf(Key.LIGHTING to seconds), onSuccess = onSuccess, onError = onError)
    }

    override fun startDeviceFlashLight(
        seconds: Int,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // Flash light start and stop share the FLASH_LIGHT key; a value of 0 is what
        // stopDeviceFlashLight sends.
        setDeviceProps(type = null, params = mapOf(Key.FLASH_LIGHT to seconds), onSuccess = onSuccess, onError = onError)
    }

    override fun stopDeviceFlashLight(onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        setDeviceProps(type = null, params = mapOf(Key.FLASH_LIGHT to 0), onSuccess = onSuccess, onError = onError)
    }

    override fun startDeviceRing(
        @IntRange(from = 1L, to = 3000L) seconds: Long,
        onSuccess: (props: Map<String, *>) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // @IntRange is only a lint hint, so values outside 1 to 3000 still reach the device
        // unchanged here.
        setDeviceProps(type = null, params = hashMapOf(Key.RING_SECONDS to seconds), onSuccess = onSuccess, onError = onError)
    }

    override fun stopDeviceRing(onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        // Stopping uses a different key, BELL_OFF, with the string "0", instead of writing 0 under
        // RING_SECONDS.
        setDeviceProps(type = null, params = hashMapOf(Key.BELL_OFF to "0"), onSuccess = onSuccess, onError = onError)
    }

    override fun setDeviceMode(mode: WorkMode, onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        // The enum's value is sent, so the WorkMode constant itself never reaches the repository.
        setDeviceProps(type = null, params = hashMapOf(Key.WORK_MODE to mode.value), onSuccess = onSuccess, onError = onError)
    }

    override fun getDeviceLocation(
        lang: String,
        onSuccess: (position: DevicePosition) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        val token = TrackTokenManager.token ?: ""
        if (token.isEmpty()) {
            Process.processNullPoint("token", onError)
            return
        }
        // lang is forwarded as is; the result handling matches getDeviceInfo, with DevicePosition
        // as the expected type.
        repo.queryDevicePosition(imei, lang, token,
            { data ->
                when (data) {
                    null -> {
                        Process.processNullPoint("get device location", onError)
                    }
                    is DevicePosition -> {
                        onSuccess(data)
                    }
                    else -> {
                        Process.processNetworkError(
                            ResponseThrowable(
                                ClassCastException("get device location error"),
                                Error.CLASS_CAST_ERROR.code,
                                Error.CLASS_CAST_ERROR.value
                            ),
                            "get device location error",
                            onError
                        )
                    }
                }
            },
            { throwable ->
                Process.processNetworkError(throwable, "get device location error") { error ->
                    onError(error)
                }
            })
    }

    override fun requestDeviceLocationUpdate(onSuccess: (props: Map<String, *>) -> Unit, onError: (ULifeError) -> Unit) {
        // Writes "1" under GET_NEW_POSITION. Success means only that the property write completed;
        // the new position must be read separately, for example with getDeviceLocation.
        setDeviceProps(type = null, params = hashMapOf(Key.GET_NEW_POSITION to "1"), onSuccess = onSuccess, onError = onError)
    }

    override fun startTrackingDevicePositionTask(
        onStarted: () -> Unit,
        onLocationUpdate: (DevicePosition) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (WorkMode) -> Unit
    ) {
        // After releaseTasks the safe call skips the task, and none of the callbacks are invoked.
        trackingTask?.executeTracking(imei, this@TrackerDeviceImpl, onStarted, onLocationUpdate, onError, onEnd)
    }

    override fun startDevicePositionTask(
        wsg84Longitude: Double,
        wsg84Latitude: Double,
        onStarted: () -> Unit,
        onFindModeStatusChange: (FindModeStatus) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (FindModeStatus) -> Unit
    ) {
        // Passes type 0 and puts latitude before longitude, the reverse of this method's parameter
        // order.
        findTask?.executeFindModeTask(
            0,
            this@TrackerDeviceImpl,
            wsg84Latitude,
            wsg84Longitude,
            onStarted,
            onFindModeStatusChange,
            onError,
            onEnd
        )
    }

    /**
     * 已过时，请转而使用 [startDevicePositionTask]
     */
    @Deprecated(
        "此方法已废弃",
        ReplaceWith("startDevicePositionTask(wsg84Longitude, wsg84Latitude, onStarted, onFindModeStatusChange, onError, onEnd)")
    )
    /**
     * Unlike the replacement overload, this forwards the caller's type instead of 0; the
     * coordinate order passed to the task is the same.
     */
    override fun startDevicePositionTask(
        type: Int,
        wsg84Longitude: Double,
        wsg84Latitude: Double,
        onStarted: () -> Unit,
        onFindModeStatusChange: (FindModeStatus) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: (FindModeStatus) -> Unit
    ) {
        findTask?.executeFindModeTask(
            type,
            this@TrackerDeviceImpl,
            wsg84Latitude,
            wsg84Longitude,
            onStarted,
            onFindModeStatusChange,
            onError,
            onEnd
        )
    }

    override fun startDeviceHighPrecisionPositioningTask(
        userTimeout: Int?,
        onStarted: () -> Unit,
        onStateChange: (state: AccuracyPosition) -> Unit,
        onError: (ULifeError) -> Unit,
        onEnd: () -> Unit
    ) {
        // userTimeout may be null and is handed to the task unchanged; after releaseTasks nothing
        // starts and no callback fires.
        accuracyPositionTask?.start(userTimeout, this@TrackerDeviceImpl, onStarted, onStateChange, onError, onEnd)
    }

    override fun onDestroy() {
        // Only asks TrackerDeviceFactory to release this IMEI; releaseTasks is the method in this
        // class that tears down the tasks.
        TrackerDeviceFactory.releaseDevice(imei)
    }

    /**
     * 释放资源
     */
    fun releaseTasks() {
        // Each task releases its events or resources before its field is nulled, and the
        // controllers are nulled as well. Afterwards getManager returns null and every
        // task-starting method becomes a silent no-op.
        log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "设备: ${imei} 被释放")
        findTask?.unbindEvents()
        trackingTask?.releaseResources()
        accuracyPositionTask?.releaseEvents()
        trackingTask = null
        findTask = null
        accuracyPositionTask = null
        accuracyPositionController = null
        trackingController = null
        findController = null
    }

    private fun uploadAvatarBitmap(
        token: String,
        avatarBitmap: Bitmap,
        url: String?,
        fileUrl: String?,
        onSuccess: (remoteUrl: String) -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        // TextUtils.isEmpty treats null and "" alike, which is what makes the url!! below
        // reachable only with a non-empty address.
        if (TextUtils.isEmpty(url)) {
            Process.processNullPoint("upload image address is null", onError)
            return
        }

        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            // The bitmap is encoded as JPEG at quality 100 into memory, and the request body is
            // labelled image/jpeg to match.
            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            // The body covers the whole array, from offset 0 to byteArray.size.
            val image = byteArray.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, byteArray.size)
            // A fresh PetDeviceApiClient is built for every upload; no client state is shared
            // between calls.
            val poseDeviceApiClient = PetDeviceApiClient()
            poseDeviceApiClient.uploadHeaderImage(url!!, image, token,
                {
                    log(LogLevel.DEBUG, TrackerDeviceImpl::class.java.simpleName, "upload pic success:$it url=$url")
                    // The caller receives fileUrl, not the preUrl the bytes went to, or "" when
                    // the server returned no fileUrl.
                    onSuccess(fileUrl ?: "")
                },
                { uploadPicError ->
                    val uploadPicErrorMsg = "upload pic error:$uploadPicError"
                    val cause = uploadPicError?.cause
                    if (cause != null) {
                        log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, uploadPicErrorMsg, cause)
                    } else {
                        log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, uploadPicErrorMsg)
                    }
                    // A ServiceException cause is passed to Process unchanged. Any other failure
                    // is wrapped as UPLOAD_ERROR, so both paths reach onError as a ULifeError.
                    if (uploadPicError?.cause is ServiceException) {
                        Process.processNetworkError(uploadPicError, "upload pic io error") { error ->
                            onError(error)
                        }
                    } else {
                        log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "Network error")
                        Process.processNetworkError(
                            ResponseThrowable(uploadPicError!!, Error.UPLOAD_ERROR.code, Error.UPLOAD_ERROR.value),
                            "Network error"
                        ) { onError(it) }
                    }
                })
        } catch (e: IOException) {
            // An IOException thrown while compressing or building the upload also ends as
            // UPLOAD_ERROR through onError.
            log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "upload pic io error：$e", e)
            Process.processNetworkError(
                ResponseThrowable(e, Error.UPLOAD_ERROR.code, Error.UPLOAD_ERROR.value),
                "upload pic io error"
            ) { error ->
                onError(error)
            }
        } finally {
            try {
                // Closing runs on every path, including after a failure has already been reported;
                // a failing close reports a further UPLOAD_ERROR to the same onError.
                byteArrayOutputStream.close()
            } catch (e: IOException) {
                log(LogLevel.ERROR, TrackerDeviceImpl::class.java.simpleName, "close upload pic error：$e", e)
                Process.processNetworkError(
                    ResponseThrowable(e, Error.UPLOAD_ERROR.code, Error.UPLOAD_ERROR.value),
                    "close upload pic error"
                ) { error ->
                    onError(error)
                }
            }
        }
    }
}
