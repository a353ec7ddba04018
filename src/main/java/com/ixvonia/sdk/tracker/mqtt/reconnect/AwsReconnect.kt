/*
 * Restarts the AWS connection on request, but only when several conditions hold. An init block
 * mirrors connection states from AwsConnectStateEvent into connectState on the main dispatcher.
 * reconnectAws has to pass a network check, a three-second throttle, a check that a token
 * identifier and stored AWS config exist, and a check that the last state is Standby. Only then
 * does it cancel any running attempt and launch a new one that disconnects and reinitialises from
 * the locally stored config.
 */
package com.ixvonia.sdk.tracker.mqtt.reconnect

import android.app.Application
import com.ixvonia.sdk.tracker.AwsConnectStateEvent
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.logWithCoroutine
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import com.ixvonia.sdk.tracker.tracker.disconnectAws
import com.ixvonia.sdk.tracker.tracker.hasAwsConfig
import com.ixvonia.sdk.tracker.tracker.initAwsFromLocalConfig
import com.ixvonia.sdk.tracker.util.NetworkUtil
import com.ixvonia.sdk.tracker.util.TokenIdentifierUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AwsReconnect {
    // 当前AWS连接状态
    private var connectState: AwsConnectState? = null
    // 上次重连时间戳（毫秒）
    private var lastReconnectTime: Long = 0L

    /**
     * Runs when the object is first used; connectState stays null until the first state arrives
     * through this binding.
     */
    init {
        AwsConnectStateEvent.INSTANCE.bindEvent("aws", CoroutineScope(Dispatchers.IO)) { state: AwsConnectState ->
            withContext(Dispatchers.Main) { connectState = state }
        }
    }

    private val scope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    private var reconnectJob: Job? = null

    fun reconnectAws(context: Application) {
        // 检查网络状态
        if (!NetworkUtil.isAvailableNetwork(context)) {
            log(
                LogLevel.INFO,
                AwsReconnect::class.java.simpleName,
                "网络不可用，不重试aws重连"
            )
            return
        }
        val currentTime = System.currentTimeMillis()
        // The timestamp is refreshed even when a call is rejected, so steady calls keep the window
        // open: after a run at 10000 ms, calls at 12000 and 14000 are both rejected because each
        // comes under 3000 ms after the previous call.
        if (currentTime - lastReconnectTime < 3 * 1000) {
            lastReconnectTime = currentTime
            log(
                LogLevel.INFO,
                AwsReconnect::class.java.simpleName,
                "上次重连时间过短，不进行重连Aws"
            )
            return
        }

        lastReconnectTime = currentTime
        // The !! throws if no token identifier is stored; an empty one is caught by the next
        // check.
        val tokenIdentifier =
            TokenIdentifierUtils.getTokenIdentifier(context)!!
        if (tokenIdentifier.isEmpty() || !hasAwsConfig(tokenIdentifier,context)) {
            log(
                LogLevel.DEBUG,
                AwsReconnect::class.java.simpleName,
                "Aws初始化配置未请求还未请求成功，无法进行重连"
            )
            return
        }
        // A null state, meaning no state has arrived yet or the last attempt failed, also returns
        // here.
        if (connectState != AwsConnectState.Standby) {
            log(
                LogLevel.DEBUG,
                AwsReconnect::class.java.simpleName,
                "当前aws state不为Standby:${connectState ?: "aws还未初始化成功"}，不需要再次重连Aws"
            )
            return
        }
        //防止多次重连
        reconnectJob?.cancel()
        if (connectState == AwsConnectState.Standby) {
            log(
                LogLevel.ERROR,
                AwsReconnect::class.java.simpleName,
                "AWS已断联: $connectState"
            )
            reconnectJob = scope.launch {
                logWithCoroutine(LogLevel.DEBUG, AwsReconnect::class.java.simpleName, "关闭Aws")
                // The old connection is closed before initAwsFromLocalConfig sets up a new one
                // from the stored config.
                disconnectAws()
                logWithCoroutine(LogLevel.DEBUG, AwsReconnect::class.java.simpleName, "开始重新连接Aws")
                // The identifier is read again inside the job, at the time the attempt actually
                // runs.
                val tokenIdentifier = TokenIdentifierUtils.getTokenIdentifier(context)!!
                initAwsFromLocalConfig(tokenIdentifier,{
                    // Setting Connected here makes later calls stop at the Standby check until a
                    // new Standby state arrives.
                    connectState = AwsConnectState.Connected
                    log(
                        LogLevel.DEBUG,
                        AwsReconnect::class.java.simpleName,
                        "重新连接Aws成功"
                    )
                }, {
                    // After a failure the state is null, so reconnectAws returns at the Standby
                    // check until the state event reports Standby again.
                    connectState = null
                    log(
                        LogLevel.ERROR,
                        AwsReconnect::class.java.simpleName,
                        "重新连接Aws失败: $it"
                    )
                })
            }
        } else {
            log(
                LogLevel.DEBUG,
                AwsReconnect::class.java.simpleName,
                "AWS连接状态: $connectState"
            )
        }
    }
}
