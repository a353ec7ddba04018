package com.ralvelor.smartlife.pet.bridge.pet

import com.blankj.utilcode.util.GsonUtils
import android.dreame.module.util.LogUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioPlaybackManager
import com.ralvelor.smartlife.pet.bridge.pet.util.AudioRecorder
import com.ixvonia.sdk.petphone.ULife
import com.ixvonia.sdk.petphone.phone.IPetPhone
import com.ixvonia.sdk.tracker.tracker.DevicePropsListener

/**
 * React Native bridge module over an IPetPhone device instance. Every JS-facing method answers
 * through its callback as (success, data). When no device instance is held, it answers with a
 * fixed "call getDevice first" message instead of reaching the SDK.
 */
class DMUlifeModule : ReactContextBaseJavaModule() {

    /**
     * 宠物手机操作接口
     */
    private var iPetPhone: IPetPhone? = null
    /**
     * Created once per module instance, so getDevicePropsListener always hands out this same
     * object.
     */
    private val devicePropsListener = DevicePropsListener()

    /**
     * 获取设备指定时间范围内的历史位置信息
     */
    @ReactMethod
    fun getDeviceHistoryPosition(
        startTime: String,
        endTime: String,
        continued: String?,
        callback: Callback
    ) {
        LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition called, startTime: $startTime, endTime: $endTime, pageSize: $continued")
        // The run branch fires whenever the whole left side is null, which includes a missing
        // device instance. continued is forwarded unchanged, null included.
        iPetPhone?.getDeviceHistoryPosition(
            startTime,
            endTime,
            continued,
            successCallback = { response ->
                LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition success, entityList: ${response}")
                safeInvokeCallback(callback, true, response)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceHistoryPosition failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备信息
     */
    @ReactMethod
    fun getDeviceInfo(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceInfo called")
        iPetPhone?.getDeviceInfo(
            successCallback = { detail ->
                LogUtil.d("GMUlifeModule", "getDeviceInfo success, detail: $detail")
                safeInvokeCallback(callback, true, detail)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getDeviceInfo failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备最新位置信息
     */
    @ReactMethod
    fun getDeviceLocation(lang: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceLocation called, lang: $lang")
        iPetPhone?.getDeviceLocation(
            lang,
            successCallback = { position ->
                LogUtil.d("GMUlifeModule", "getDeviceLocation success, position: $position")
                safeInvokeCallback(callback, true, position)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getDeviceLocation failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceLocation failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备音乐列表
     */
    @ReactMethod
    fun getDeviceMusicList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceMusicList called")
        iPetPhone?.getDeviceMusicList(
            successCallback = { musicList ->
                LogUtil.d("GMUlifeModule", "getDeviceMusicList success, count: ${musicList.size}")
                safeInvokeCallback(callback, true, musicList)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getDeviceMusicList failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceMusicList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    @ReactMethod
    fun getDeviceProps(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getDeviceProps called")
        iPetPhone?.getDeviceProps(
            successCallback = { deviceInfo ->
                LogUtil.d("GMUlifeModule", "getDeviceProps success, deviceInfo: $deviceInfo")
                safeInvokeCallback(callback, true, deviceInfo)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getDeviceProps failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getDeviceProps failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备属性监听
     */
    fun getDevicePropsListener(): DevicePropsListener {
        return devicePropsListener
    }

    /**
     * 获取宠物好友信息
     * @param imei 设备IMEI
     * @param selectedDeviceImei 宠物设备IMEI
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendInfo(imei: String, selectedDeviceImei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getFriendInfo called, imei: $imei, selectedDeviceImei: $selectedDeviceImei")
        iPetPhone?.getFriendInfo(
            imei,
            selectedDeviceImei,
            successCallback = { info ->
                LogUtil.d("GMUlifeModule", "getFriendInfo success, info: $info")
                safeInvokeCallback(callback, true, info)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getFriendInfo failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            },
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物好友列表
     * @param imei 设备IMEI
     * @param friendType 好友类型
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendList(imei: String, friendType: Int?, callback: Callback) {
        // A null friendType is passed straight to the SDK, not replaced by a default.
        LogUtil.d("GMUlifeModule", "getFriendList called, imei: $imei, friendType: $friendType")
        iPetPhone?.getFriendList(
            imei,
            friendType,
            successCallback = { list ->
                LogUtil.d("GMUlifeModule", "getFriendList success, list: $list")
                safeInvokeCallback(callback, true, list)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getFriendList failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物好友申请记录
     * @param imei 设备IMEI
     * @param callback 回调，参数为 (success, data)
     **/
    @ReactMethod
    fun getFriendLogList(imei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getFriendLogList called, imei: $imei")
        iPetPhone?.getFriendLogList(
            imei,
            successCallback = { list ->
                LogUtil.d("GMUlifeModule", "getFriendLogList success, list: $list")
                safeInvokeCallback(callback, true, list)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getFriendLogList failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getFriendLogList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取家庭WiFi列表
     */
    @ReactMethod
    fun getHouseWiFiList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getHouseWiFiList called,")
        iPetPhone?.getHouseWiFiList(
            successCallback = { list ->
                LogUtil.d("GMUlifeModule", "getHouseWiFiList success, list: $list")
                safeInvokeCallback(callback, true, list)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getHouseWiFiList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物品种
     * @param type 宠物类型
     * @param callback 回调，参数为 (success, data)
     */
    @ReactMethod
    fun getPetBreedType(type: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "getPetBreedType called, type: $type")
        iPetPhone?.getPetBreedType(
            type,
            successCallback = { petBreedType ->
                LogUtil.d("GMUlifeModule", "getPetBreedType success, petBreedType: $petBreedType")
                safeInvokeCallback(callback, true, petBreedType)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getPetBreedType failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getPetBreedType failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取宠物的状态信息
     */
    @ReactMethod
    fun getPetInfo(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getPetInfo called")
        iPetPhone?.getPetInfo(
            successCallback = { petInfo ->
                LogUtil.d("GMUlifeModule", "getPetInfo success, petInfo: $petInfo")
                safeInvokeCallback(callback, true, petInfo)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getPetInfo failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getPetInfo failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 获取设备音频列表
     */
    @ReactMethod
    fun getSoundList(callback: Callback) {
        LogUtil.d("GMUlifeModule", "getSoundList called")
        iPetPhone?.getSoundList(
            successCallback = { soundList ->
                LogUtil.d("GMUlifeModule", "getSoundList success, count: ${soundList.size}")
                safeInvokeCallback(callback, true, soundList)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "getSoundList failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "getSoundList failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * The SDK is set up only after the base class has initialized, and once per module instance.
     */
    override fun initialize() {
        super.initialize()
        initSdk()
    }

    /**
     * This is the name JS uses to look the module up. It differs from the class name, and the log
     * tags use the same string.
     */
    override fun getName(): String {
        return "GMUlifeModule"
    }

    /**
     * Playback, recorder and ULife are released when the React instance is torn down. The device
     * instance itself is released only through releaseDevice.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        AudioPlaybackManager.getInstance().release()
        AudioRecorder.getInstance().release()
        ULife.release();
    }

    /**
     * 暂停播放当前音频
     */
    @ReactMethod
    fun pauseAudioPlayback(callback: Callback) {
        LogUtil.d("GMUlifeModule", "pauseAudioPlayback called")
        val audioManager = AudioPlaybackManager.getInstance()
        // A false result is taken to mean nothing was playing. Success carries true as its data.
        val result = audioManager.pause()
        if (result) {
            safeInvokeCallback(callback, true, true)
        } else {
            safeInvokeCallback(callback, false, "当前无正在播放的音频")
        }
    }

    /**
     * 播放音频文件
     * @param params 参数映射，包含：
     *              soundId (必需)：音频ID，long 类型
     */
    @ReactMethod
    fun playAudioFile(params: ReadableMap, callback: Callback) {
        // The whole params map is serialized to JSON for logging.
        LogUtil.d("GMUlifeModule", "playAudioFile called, params: ${GsonUtils.toJson(params.toHashMap())}")

        // The device check comes first, so a missing instance is reported even when soundId is
        // also invalid.
        iPetPhone ?: run {
            LogUtil.d("GMUlifeModule", "playAudioFile failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
            return
        }
        // soundId is read as a string, not a number. A null value falls back to "", which
        // toLongOrNull rejects just like "12a"; "42" becomes 42L.
        val audioIdStr = params.getString("soundId") ?: ""
        val soundId = audioIdStr.toLongOrNull()
        if (soundId == null) {
            safeInvokeCallback(callback, false, "soundId无效")
            return
        }
        // The sound list is fetched fresh on each play to map the id to its audioUrl. If ids
        // repeat, the first match wins.
        iPetPhone?.getSoundList(
            successCallback = { soundList ->
                val sound = soundList.firstOrNull { it.id == soundId }
                if (sound != null) {
                    val audioManager = AudioPlaybackManager.getInstance()
                    // The remote audioUrl is passed as filePath. The JS callback is answered only
                    // from the playback outcome, not when the list arrives.
                    audioManager.play(
                        filePath = sound.audioUrl,
                        onSuccess = {
                            LogUtil.d("GMUlifeModule", "playAudioFile success: $soundId")
                            safeInvokeCallback(callback, true, true)
                        },
                        onError = { error ->
                            LogUtil.d("GMUlifeModule", "playAudioFile failed: $error")
                            safeInvokeCallback(callback, false, error)
                        }
                    )
                } else {
                    // The id parsed, but no sound in the current list carries it.
                    safeInvokeCallback(callback, false, "未找到当前音频ID构建本地播放源")
                }
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "playAudioFile failed: ${error.errorMessage}")
                safeInvokeCallback(callback, false, error.errorMessage ?: "播放音频时发生错误")
            }
        )
    }

    /**
     * 重启设备
     */
    @ReactMethod
    fun rebootDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "rebootDevice called")
        iPetPhone?.rebootDevice(
            successCallback = { result ->
                LogUtil.d("GMUlifeModule", "rebootDevice success: $result")
                safeInvokeCallback(callback, true, result)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "rebootDevice failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "rebootDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 拒绝设备来电
     */
    @ReactMethod
    fun rejectCallFromDevice(callback: Callback) {
        LogUtil.d("GMUlifeModule", "rejectCallFromDevice called")
        // The arguments are positional: the first lambda is success, the second failure. Success
        // returns only the flag, with no data.
        iPetPhone?.endDeviceCall({
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice success")
            safeInvokeCallback(callback, true)
        }, {
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice failed: $it")
            safeInvokeCallback(callback, false, it.errorMessage ?: "")
        }) ?: run {
            LogUtil.d("GMUlifeModule", "rejectCallFromDevice failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 释放设备实例
     */
    @ReactMethod
    fun releaseDevice() {
        // There is no callback, so JS gets no completion signal. onDestroy runs before the
        // reference is cleared. After this, every device method answers with the null-instance
        // message, and a second call only logs.
        LogUtil.d("GMUlifeModule", "releaseDevice called")
        iPetPhone?.onDestroy()
        iPetPhone = null
        LogUtil.d("GMUlifeModule", "releaseDevice completed, device instance released")
    }

    /**
     * 请求加为宠物好友
     * @param imei 设备IMEI
     * @param friendDeviceImei 好友设备IMEI
     */
    @ReactMethod
    fun requestAddFriend(imei: String, friendDeviceImei: String, callback: Callback) {
        LogUtil.d("GMUlifeModule", "requestAddFriend called, imei: $imei, friendDeviceImei: $friendDeviceImei")
        iPetPhone?.requestAddFriend(
            imei,
            friendDeviceImei,
            successCallback = {
                LogUtil.d("GMUlifeModule", "requestAddFriend success")
                safeInvokeCallback(callback, true)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "requestAddFriend failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "requestAddFriend failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 请求上报设备最新位置
     */
    @ReactMethod
    fun requestDeviceLocationUpdate(callback: Callback) {
        LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate called")
        // The SDK result is logged but not passed on. JS receives only the success flag.
        iPetPhone?.requestDeviceLocationUpdate(
            successCallback = { result ->
                LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate success: $result")
                safeInvokeCallback(callback, true)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "requestDeviceLocationUpdate failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 扫描设备周边WiFi
     */
    @ReactMethod
    fun scanWiFi(callback: Callback) {
        LogUtil.d("GMUlifeModule", "scanWiFi called,")
        // Three lambdas, in order: intermediate result, completion, failure. A React Native
        // Callback may be invoked only once, so intermediate results are just logged. Only
        // completion or failure answers JS.
        iPetPhone?.scanWiFi(
            { result ->
                LogUtil.d("GMUlifeModule", "scanWiFi result: $result")
            },
            { scanner ->
                LogUtil.d("GMUlifeModule", "scanWiFi success: $scanner")
                safeInvokeCallback(callback, true, scanner)
            },
            { error ->
                LogUtil.d("GMUlifeModule", "scanWiFi failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "scanWiFi failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }

    /**
     * 设置指定数值的闹钟
     * @param id：闹钟id
     * @param playTime：播放时间
     * @param playFlag：播放模式
     */
    @ReactMethod
    fun setDeviceAlarm(id: Int, playTime: String?, playFlag: Int?, callback: Callback) {
        LogUtil.d("GMUlifeModule", "setDeviceAlarm called, id: $id, playTime: $playTime, playFlag: $playFlag")
        // A null playTime or playFlag is forwarded as-is. Success returns only the flag.
        iPetPhone?.setDeviceAlarm(
            id,
            playTime,
            playFlag,
            successCallback = {
                LogUtil.d("GMUlifeModule", "setDeviceAlarm success")
                safeInvokeCallback(callback, true)
            },
            failureCallback = { error ->
                LogUtil.d("GMUlifeModule", "setDeviceAlarm failed: $error")
                safeInvokeCallback(callback, false, error.errorMessage ?: "")
            }
        ) ?: run {
            LogUtil.d("GMUlifeModule", "setDeviceAlarm failed: device instance is null")
            safeInvokeCallback(callback, false, "请先调用getDevice方法获取设备实例")
        }
    }
}
