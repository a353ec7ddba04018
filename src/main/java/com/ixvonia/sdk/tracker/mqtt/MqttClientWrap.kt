/*
 * Keeps one app-wide event stream of MQTT connection states and received data, and drives two
 * lazily built AwsMqttClient instances from it. connectGranwinAws stores the config, binds the
 * stream to the granwin client, replaces any earlier collector with a new one on the IO
 * dispatcher, and then starts the connection. Each time the collector sees a Connected state, it
 * subscribes device topics on both clients using the stored clientId. disconnectGranwinAws stops
 * that collector and closes the granwin client; the other client is first created by its first
 * subscription.
 */
package com.ixvonia.sdk.tracker.mqtt

import android.content.Context
import com.ixvonia.sdk.tracker.AwsConfig
import com.ixvonia.sdk.tracker.AwsConnectionManager
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.log.LogLevel
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.log
import com.ixvonia.sdk.tracker.mqtt.aws.AwsMqttClient
import com.ixvonia.sdk.tracker.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

object MqttClientWrap {
    /**
     * Each pair carries a payload or state in first and an int in second. It is a default
     * MutableSharedFlow with no replay, so a collector only sees items emitted after it starts.
     */
    val events = MutableSharedFlow<Pair<Any?, Int>>()
    var channel: AwsConfig? = null
    private val awsClient: AwsConnectionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createAwsClient()
    }
    internal val granwinClient: AwsConnectionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createGranwinClient()
    }
    /**
     * Both views read the same flow, so a collector of either one receives every event, mapped to
     * just one half of the pair.
     */
    @JvmStatic
    fun getConnectState() = events.map { it.second }
    @JvmStatic
    fun getReceiveData() = events.map { it.first }

    @JvmStatic
    fun disconnectGranwinAws() {
        logDebug(
            "MqttClientWrap disconnet channel=1 " +
                    "identityId=${channel?.identityId}", "MqttClientWrap"
        )
        // Stopping the collector first means a Connected event raised while disconnecting no
        // longer triggers subscriptions.
        connectJob?.let {
            if (!it.isCancelled) {
                try {
                    it.cancel()
                } catch (e: Exception) {
                    e.message?.let { message ->
                        log(LogLevel.ERROR, MqttClientWrap::class.java.simpleName, message, e)
                    }
                }
            }
        }
        granwinClient.disconnect()
    }

    private fun createAwsClient(): AwsConnectionManager {
        return AwsMqttClient(2)
    }

    private fun createGranwinClient(): AwsConnectionManager {
        return AwsMqttClient(1)
    }

    @JvmStatic
    fun connectGranwinAws(
        context: Context,
        initData: AwsConfig,
        onSuccess: () -> Unit,
        onError: (ULifeError) -> Unit
    ) {
        logDebug(
            "MqttClientWrap connectMqtt channel=1 " +
                    "initData=${GsonUtils.toJson(initData)}", "MqttClientWrap"
        )
        this.channel = initData
        // The client pushes its events into the shared flow, which the collector below reads.
        granwinClient.bindEventFlow(events)
        // Cancelling the previous collector keeps repeated connect calls from leaving several
        // collectors that would each subscribe the same topics on every Connected event.
        connectJob?.let {
            if (!it.isCancelled) {
                try {
                    it.cancel()
                } catch (e: Exception) {
                    var code = Error.AWS_MQTT_DISCONNECTED_ERROR.code
                    var descrip = Error.AWS_MQTT_DISCONNECTED_ERROR.value
                    Process.processError(ULifeException(e.message, code), descrip, null, onError)
                }
            }
        }
        connectJob = CoroutineScope(Dispatchers.IO).launch {
            // 收到事件后订阅设备主题
            events.collect {
                // Subscribing on a new connection only: each subscribe result is an event too.
                if (it.first != AwsConnectState.Connected) return@collect
                // A null channel or clientId skips subscribing; the clientId serves as the thing
                // name in every topic.
                channel?.clientId?.let { thingName ->
                    subscribeAwsTopics(thingName)
                    subscribeGranwinTopics(thingName)
                }
            }
        }
        // Connecting only after the collector is launched gives it a chance to be collecting
        // before the Connected state is emitted; launch itself returns without waiting for that.
        granwinClient.connect(context, initData, onSuccess, onError)
    }

    /**
     * Holds the current topic collector; connect replaces it, and both connect and disconnect
     * cancel it.
     */
    private var connectJob: Job? = null

    private fun subscribeAwsTopics(thingName: String) {
        awsClient.subscribeTopic("ucl/${thingName}/message") //订阅设备的消息下发Topic，订阅主题为ucl/{device}/message
        // Uses a named shadow with the thing's own name: for thing "abc" the topic is
        // $aws/things/abc/shadow/name/abc/get/accepted.
        awsClient.subscribeTopic("\$aws/things/${thingName}/shadow/name/${thingName}/get/accepted")//设备影子GET回执消息
        awsClient.subscribeTopic("\$aws/things/${thingName}/shadow/name/${thingName}/update/accepted")//设备影子UPDATE回执消息
        awsClient.subscribeTopic("\$aws/things/${thingName}/shadow/name/${thingName}/update/delta")//设备影子DELTA消息
    }

    private fun subscribeGranwinTopics(thingName: String) {
        granwinClient.subscribeTopic("granwin/${thingName}/message") //订阅设备的消息下发Topic，订阅主题为granwin/{device}/message
    }
}
