/*
 * Handles a tap on a push notification by launching a screen inside this app through the implicit
 * action "com.mivaro.smartlife.push.MSG_CLICK". When the message has no type and the app is
 * already in the foreground, nothing is launched. Otherwise the intent carries the message type
 * and the extra params as a Bundle. For "DEVICE" messages it also carries a DeviceMessageBean
 * built from the JSON payload. isAppForeground decides the foreground case by scanning the running
 * process list.
 */
package com.mivaro.smartlife.common

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.mivaro.smartlife.common.model.push.DeviceMessageBean

import org.json.JSONException
import org.json.JSONObject

object PushHelper {

    //判断app是否处于前台
    private fun isAppForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is treated as not being in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            // Only a process whose name equals the package name exactly counts, so a secondary
            // process of the app with a suffixed name never matches.
            if (TextUtils.equals(context.packageName,appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true
            }
        }
        return false
    }

    fun dealClickMessage(context: Context,paramTypes: String?,loadParams: String?,params:Map<String, String>){
        // The foreground check only applies when the type is null or empty; a typed message always
        // launches, even while the app is open.
        if (TextUtils.isEmpty(paramTypes)){
            //做一下app是否处于前台的判断
            val appForeground = isAppForeground(context)
            if (appForeground){
                //如果处于前台 则不处理通知栏点击跳转。
                return
            }
        }

        val intent = Intent("com.mivaro.smartlife.push.MSG_CLICK")
        // Restricting the package keeps the implicit action from resolving to activities in other
        // apps.
        intent.setPackage(context.applicationInfo.packageName)
        // NEW_TASK is needed because the caller's context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("fromMessage", true)
        intent.putExtra("messageType", paramTypes)
        val bundle = Bundle()

        params.keys.forEach {
            bundle.putString(it, params[it])
        }
        intent.putExtra("paramBundle", bundle)

        if(paramTypes == "DEVICE" && loadParams != null) {
            //处理设备推送的数据
            try {
                // optString returns an empty string for a missing key, so the bean may hold empty
                // values. Malformed JSON only drops the device extra, and the launch still
                // happens.
                val json = JSONObject(loadParams)
                val deviceId = json.optString("deviceId")
                val deviceName = json.optString("deviceName")
                val deviceMessageBean = DeviceMessageBean()
                deviceMessageBean.setDeviceId(deviceId)
                deviceMessageBean.setDeviceName(deviceName)
                intent.putExtra("device_message", deviceMessageBean)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        context.startActivity(intent)
    }

}
