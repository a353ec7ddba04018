/*
 * Tracks one process-wide high-accuracy positioning session. setAccuracyPosition builds a
 * "streamNo,times,cmd" string, sends it to the device under Key.ACCURACY_POSITION and emits the
 * outcome through a Flow. Starting (cmd 0) sets the high flag, resets the sample count to -1 and
 * advances the stream number, while stopping (cmd 2) clears the flag. updateHighAccuracyPosition
 * later checks incoming position reports against this state and counts samples only when a report
 * carries the current stream number. Both paths share unsynchronised object fields.
 */
package com.ixvonia.sdk.tracker.task.positioning

import androidx.annotation.Keep
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.repository.client.device.entity.DevicePosition
import com.ixvonia.sdk.tracker.tracker.ITrackerDevice
import com.ixvonia.sdk.tracker.tracker.Key
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.random.Random

@Keep
object AccuracyPositionManager {
    /**
     * 当前定位精度状态
     */
    var mIsHigh = false

    //定位流水号，每次开启高精度定位时递增
    private var mStreamNo :Short = Random.nextInt(1000).toShort()//流水号


    /**
     * 定位采样个数域
     * GPS 高精度定位成功次数，（初始值：-1，每次GPS定位成功：加1）
     */
    var mLocationCount :Int = -1
        private set

    @JvmStatic
    fun isHigh(): Boolean = mIsHigh

    /**
     * 配置定位的类型和次数
     * cmd : 0:开启高精度定位（刷新流水号），2：停止高精度定位
     */
    @JvmStatic
    fun setAccuracyPosition(device: ITrackerDevice, times: Int, cmd: Int): Flow<Int> = flow {
        // Other commands reuse the current number unchanged, so a stop after a start numbered 42
        // sends "42,times,2".
        var streamNo :Short = mStreamNo//流水号
        if(cmd == 0){
            mIsHigh = true
            mLocationCount = -1
            // Wraps at the limit: 32767 is followed by 0, not by a negative value.
            if(mStreamNo == Short.MAX_VALUE){//不能大于最大值否则会转化为负数
                mStreamNo = 0
            }else{
                mStreamNo++
            }
            streamNo = mStreamNo
        }else if(cmd == 2){
            mIsHigh = false
        }
        val data :String = "${streamNo},${times},$cmd"
        logWithCoroutine(LogLevel.DEBUG,"AccuracyPositionManager") {"setAccuracyPosition data=$data"}
        val eventMap = mutableMapOf<String,String>(
            Key.ACCURACY_POSITION to data
        )
        // times is passed as the payload, so a successful send emits times; a failure emits -1 and
        // then throws, so collectors see -1 before the exception.
        val payload = setDeviceProps(device, eventMap, cmd, times)
        if(payload != -1){
            emit(payload)
        }else{
            emit(-1)
            throw RuntimeException("高精度定位异常")
        }
    }

    /**
     * 下发设备属性，成功时返回 payload，失败返回 -1
     */
    @JvmStatic
    suspend fun setDeviceProps(device: ITrackerDevice, params: Map<String, String>,cmd: Int, payload: Int): Int = suspendCancellableCoroutine { continuation->
        ITrackerDevice.DeviceDefaults.setDefaultDeviceProps(device,params, {
            // The isActive check keeps a cancelled continuation from being resumed.
            if (continuation.isActive) {
                continuation.resume(payload)
            }
        },{
            // A failed start rolls back the high flag, but the stream number stays advanced.
            if(cmd == 0){
                mIsHigh = false
            }
            if (continuation.isActive) {
                continuation.resume(-1)
            }
        })
    }

    /**
     * 判断下是否是高精度
     */
    @JvmStatic
    fun updateHighAccuracyPosition(info: DevicePosition) : Boolean{
        val isGPS = "gps" == info.type
        val isServiceHigh = "high" == info.locationType//locationType为标识是否为高精度
        var isHigh = mIsHigh
        //再次判断收到的定位包给的流水号与我自己记录的是不是一致
        val streamNo = info.locationStreamNo
        val locationCount = info.locationCount
        log<AccuracyPositionManager>(LogLevel.DEBUG) { "queryDevicePosition serviceHigh=${isServiceHigh} isHigh=${isHigh}  mIsHigh=$mIsHigh,isGps=$isGPS ,locationCount=$locationCount ,streamNo=$streamNo ,mStreamNo=$mStreamNo" }
        if(mIsHigh){
            // The match is on text, so the report must carry exactly the decimal form, such as
            // "43".
            if(mStreamNo.toString() == streamNo) {
                //如果是高精度类型流水号为自己记录的流水号
                if(locationCount != null && locationCount.isNotEmpty()){
                    try{
                        // A reported count of "4" stores 5; text that cannot be parsed resets the
                        // count to -1.
                        mLocationCount = locationCount.toInt() + 1
                    }catch (e1 :Exception){
                        e1.message?.apply { log<AccuracyPositionManager>(LogLevel.ERROR, e1) { this } }
                        mLocationCount = -1
                    }
                }
            }
        }else{
            isHigh = false
        }
        log<AccuracyPositionManager>(LogLevel.DEBUG) { "queryDevicePosition conver isHigh=$isHigh isGps=$isGPS locationCount=$locationCount locationInChina=${info.locationInChina}" }
        // The result follows only mIsHigh; the GPS and service-high checks feed just the log
        // lines.
        return isHigh
    }
}
