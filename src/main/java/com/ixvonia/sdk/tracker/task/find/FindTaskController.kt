/*
 * Wraps a weakly held find-mode task so callers can push phone positions, request proximity scans
 * and end find mode only while that task still exists and reports running. Every call re-reads the
 * weak reference, so once the task is collected or stops running, calls only log and return.
 * Stopping does not end the task directly: it switches its work mode back to normal and publishes
 * a false state event keyed by the task's IMEI, and isEnding keeps repeat calls from resending it.
 */
package com.ixvonia.sdk.tracker.task.find

import com.ixvonia.sdk.tracker.BooleanStateEvent
import com.ixvonia.sdk.tracker.PhonePositionEvent
import com.ixvonia.sdk.tracker.bean.PhonePosition
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.task.TaskController
import com.ixvonia.sdk.tracker.tracker.WorkMode
import java.lang.ref.WeakReference

class FindTaskController(val findTask: WeakReference<FindTask?>?): TaskController() {
    override fun setFlag(flag: Int) {
        super.setFlag(flag)
        // The flag is copied into the task's trackState as well as the base controller; if the
        // task is gone only the base copy changes.
        findTask?.get()?.apply { trackState = flag }
    }

    override fun get(): TaskController? {
        // Yields this controller only while the task is alive and running, so a null result means
        // find mode is not active.
        return findTask?.get()?.run {
            if (isRunning()) this@FindTaskController else null
        }
    }

    override fun isRunning(): Boolean = findTask?.get()?.isRunning() ?: false

    override fun refreshPosition(wsg84Longitude: Double, wsg84Latitude: Double) {
        val task = findTask?.get()
        if (task == null) {
            log<FindTaskController>(LogLevel.ERROR) { "寻找模式任务不存在" }
            return
        }
        if (task.isRunning().not()) {
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式尚未开启" }
            return
        }
        // A missing IMEI becomes an empty-string key in the event pair.
        PhonePositionEvent.INSTANCE.sendEvent(run {
            Pair(task.imei ?: "", PhonePosition(wsg84Longitude, wsg84Latitude))
        })
    }

    override fun startProximityScan(callBack: LifeCallBack) {
        val task = findTask?.get()
        if (task == null) {
            log<FindTaskController>(LogLevel.ERROR) { "寻找模式任务不存在" }
            return
        }
        if (task.isRunning().not()) {
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式尚未开启" }
            return
        }
        task.requestProximityScan(callBack)
    }

    override fun stop() {
        val task = findTask?.get()
        if (task == null) {
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式任务不存在" }
            return
        }else if (task.isRunning() && !task.isEnding) {
            task.workMode = WorkMode.WORK_MODE_NORMAL
            BooleanStateEvent.INSTANCE.sendEvent(Pair(task.imei ?: "", false))
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式结束指令已发送" }
            return
        }else if (task.isEnding) {
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式正在执行结束" }
            return
        }else {
            log<FindTaskController>(LogLevel.DEBUG) { "寻找模式尚未开启" }
            return
        }
    }
}
