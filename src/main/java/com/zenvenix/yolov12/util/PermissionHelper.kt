package com.zenvenix.yolov12.util

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat

class PermissionHelper {

    companion object {
        fun requestPermission(context: Activity) {
            // 在调用WifiManager的一些系统API之前，需要请求位置信息权限
            val permissions = arrayOf(
                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            )

            // NEARBY_WIFI_DEVICES exists only from API 33, so it is added to the request on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // A single request is issued, since only one may be pending at a time.
                ActivityCompat.requestPermissions(
                        context,
                        permissions + Manifest.permission.NEARBY_WIFI_DEVICES,
                        0
                )
            else
                ActivityCompat.requestPermissions(context, permissions, 0)
        }
    }
}
