/*
 * Turns permission request callbacks into one integer that resumes a suspended coroutine: 0 if
 * every permission is granted, -2 if only some are, -3 if denied with never-ask-again, -4 if
 * denied but askable again.
 */
package com.ralvelor.smartlife.pet.bridge.pet

import android.dreame.module.util.LogUtil
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MicrophonePermissionCallback(
    private val continuation: CancellableContinuation<Int>
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        LogUtil.d("GMUlifeModule", "checkAndRequestMicrophonePermission: granted, allGranted=$all")
        // Checking isActive means that a callback arriving after cancellation or after an earlier
        // result does nothing.
        if (all && continuation.isActive) {
            continuation.resume(0) // 权限已全部授予
        } else if (continuation.isActive) {
            continuation.resume(-2) // 部分权限未授予
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        super.onDenied(permissions, never)
        if (continuation.isActive) {
            if (never) {
                continuation.resume(-3) // 用户拒绝并选择不再询问
            } else {
                continuation.resume(-4) // 用户拒绝但未选择不再询问
            }
        }
    }
}
