/*
 * Defines the base for task controllers: subclasses must report whether they are running, stop,
 * and supply get(), while position updates, stepping, flags and proximity scanning do nothing
 * unless overridden.
 */
package com.ixvonia.sdk.tracker.task

import com.ixvonia.sdk.tracker.task.find.LifeCallBack

abstract class TaskController {
    abstract fun isRunning(): Boolean

    abstract fun stop()

    /**
     * 刷新位置信息
     * @param wsg84Longitude 经度
     * @param wsg84Latitude 纬度
     */
    open fun refreshPosition(wsg84Longitude: Double, wsg84Latitude: Double) {
        //Task Controller无需接收位置更新
    }

    /**
     * 进入下一步
     */
    open fun next() {}

    open fun setFlag(flag: Int) {}

    open fun startProximityScan(callBack: LifeCallBack) {}

    internal abstract fun get(): TaskController?
}
