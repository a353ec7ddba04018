/*
 * Wraps the AWS IoT MQTT manager for one numbered channel and reports everything through a shared
 * flow. connect builds a manager for the configured client id, realConnect attaches a Cognito
 * caching credentials provider backed by DeveloperAuthenticationProvider, and onStatusChanged
 * turns SDK status callbacks into connectState values. Connection states, subscription results and
 * incoming messages are each emitted as a pair with the channel, so consumers can tell clients
 * apart. connectState is shared by connect, the status callback and disconnect. bindEventFlow
 * should be called before connecting, because emits on a null flow are simply skipped.
 */
package com.ixvonia.sdk.tracker.mqtt.aws

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback
import com.amazonaws.regions.Regions
import com.ixvonia.sdk.tracker.AwsConfig
import com.ixvonia.sdk.tracker.AwsConnectionManager
import com.ixvonia.sdk.tracker.MqttReceiveData
import com.ixvonia.sdk.tracker.TopicHolder
import com.ixvonia.sdk.tracker.DeveloperAuthenticationProvider
import com.ixvonia.sdk.tracker.error.Error
import com.ixvonia.sdk.tracker.error.Process
import com.ixvonia.sdk.tracker.error.ULifeError
import com.ixvonia.sdk.tracker.error.ULifeException
import com.ixvonia.sdk.tracker.logDebug
import com.ixvonia.sdk.tracker.logError
import com.ixvonia.sdk.tracker.mqtt.aws.connect.AwsConnectState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.MqttException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * channel is attached as the second element of every emitted pair.
 */
internal class AwsMqttClient(private val channel: Int) : AwsConnectionManager {
    private var credentialsProvider: CognitoCachingCredentialsProvider? = null
    private var awsIotMqttManager: AWSIotMqttManager? = null
    private var messageTransmitter: MutableSharedFlow<Pair<Any?,Int>>? = null
    /**
     * Starts at 0, so the first rebuild from a Reconnecting status passes the one-minute check.
     */
    private var lastReconnectTime = 0L
    private var initData: AwsConfig? = null
    private var connectState: AwsConnectState = AwsConnectState.Standby
    /**
     * Resets every field to its initial value so the next connect builds a fresh manager; if the
     * manager's disconnect throws, the remaining resets are skipped and the exception is only
     * logged.
     */
    override fun disconnect(){
        try {
            awsIotMqttManager?.disconnect()
            credentialsProvider?.clear()
            credentialsProvider = null
            awsIotMqttManager = null
            initData = null
            connectState = AwsConnectState.Standby
        }catch (e:Exception){
            logError("AwsMqttClient disConnect,exception=${e.message}","AwsMqttClient", throwable = e)
        }
    }

    override fun bindEventFlow(msgTransmitter: MutableSharedFlow<Pair<Any?,Int>>?) {
        messageTransmitter = msgTransmitter
    }

    override fun subscribeTopic(topic: String) {
        logDebug("AwsMqttClient subscribe topic=$topic", "AwsMqttClient")
        try {
            // Subscribes at QoS 0; the subscription outcome is reported as a TopicHolder on the
            // flow, and payloads for the topic are routed to onMessageArrived.
            awsIotMqttManager?.subscribeToTopic(topic,AWSIotMqttQos.QOS0,object : AWSIotMqttSubscriptionStatusCallback {
                override fun onSuccess() {
                    // emit suspends, so it is launched in a coroutine rather than run on the SDK
                    // callback thread.
                    GlobalScope.launch {
                        messageTransmitter?.emit(Pair(TopicHolder(topic, 0),channel))
                    }
                }

                override fun onFailure(exception: Throwable?) {
                    GlobalScope.launch {
                        messageTransmitter?.emit(Pair(TopicHolder(topic),channel))
                    }
                }
            },::onMessageArrived)
        }catch (e:Exception){
            logError("AwsMqttClient Subscription error=$e","AwsMqttClient", throwable = e)
        }
    }

    /**
     * Synchronized because connect can also be re-entered from the status callback during a
     * reconnect rebuild.
     */
    @Synchronized
    override fun connect(context: Context, initData:AwsConfig, onSuccess:()->Unit, onError:(ULifeError)->Unit){
        // Same client id while Connected or Connecting reports success at once without waiting for
        // the real connection; a different client id falls through to a full rebuild.
        if((connectState == AwsConnectState.Connected||connectState == AwsConnectState.Connecting)
            && this.initData?.clientId == initData.clientId ){
            onSuccess.invoke()
            logDebug("AwsMqttClient connect Connected or Connecting, no need to connect again", "AwsMqttClient")
            return
        }
        // Covers Reconnecting, or an active state with another client id, by tearing the old
        // manager down first.
        if (connectState != AwsConnectState.Standby){
            disconnect()
        }
        connectState = AwsConnectState.Connecting
        this.initData = initData
        // The MQTT client id is prefix plus clientId; keepAlive takes its value from maxRetries.
        awsIotMqttManager = AWSIotMqttManager(initData.prefix + initData.clientId, initData.endpoint).apply {
            keepAlive = initData.maxRetries
            isCleanSession = true
        }
        realConnect(context,initData, onSuccess, onError)
    }

    override fun getConnectState(): AwsConnectState {
        return  connectState
    }

    private fun realConnect(context: Context,initData: AwsConfig,onSuccess:()->Unit,onError:(ULifeError)->Unit) {
        logDebug("AwsMqttClient realConnect clientId=${initData.clientId}", "AwsMqttClient")
        try {
            val identityProvider = DeveloperAuthenticationProvider(initData.identityId,initData.token,
                initData.accountId,initData.identityPoolId, initData.region)
            credentialsProvider = CognitoCachingCredentialsProvider(context, identityProvider, Regions.fromName(initData.region))
            // Connection is asynchronous; results arrive only through onStatusChanged.
            awsIotMqttManager?.connect(credentialsProvider) { status, throwable ->
                onStatusChanged(onSuccess,context,initData,onError, status, throwable)
            }
        } catch (e: java.lang.Exception) {
            logError("AwsMqttClient Connection error= $e","AwsMqttClient", throwable = e)
            // Setup failure returns to Standby so a later connect goes through the full path
            // again.
            connectState = AwsConnectState.Standby
            Process.processError(ULifeException(e.message, Error.AWS_MQTT_CONNECT_ERROR.code),
                Error.AWS_MQTT_CONNECT_ERROR.value, null, onError)
        }
    }

    private fun onMessageArrived(topic: String, data: ByteArray) {
        try {
            val messageToString = String(data, Charset.forName("UTF-8"))
            logDebug("AwsMqttClient onMessageArrived Message topic=$topic  data=$messageToString", "AwsMqttClient")
            GlobalScope.launch {
                messageTransmitter?.emit(Pair(MqttReceiveData(topic, messageToString),channel))
            }
        } catch (e: UnsupportedEncodingException) {
            logError("AwsMqttClient payload to string error=$e","AwsMqttClient", throwable = e)
        }
    }

    private fun onStatusChanged(onSuccess: () -> Unit,context: Context, initData: AwsConfig, onError: (ULifeError) -> Unit, status: AWSIotMqttClientStatus, throwable: Throwable?) {
        logDebug("AwsMqttClient connect onStatusChanged status=$status throwable=$throwable", "AwsMqttClient")
        when (status) {
            AWSIotMqttClientStatus.Connecting -> {
                connectState = AwsConnectState.Connecting
                GlobalScope.launch {
                    messageTransmitter?.emit(Pair(connectState,channel))
                }
            }
            // Reconnecting with the same client id makes connect disconnect and rebuild instead of
            // returning early.
            AWSIotMqttClientStatus.Reconnecting -> {
                connectState = AwsConnectState.Reconnecting
                GlobalScope.launch {
                    messageTransmitter?.emit(Pair(connectState,channel))
                }
                // Rebuild the whole connection, at most once a minute
                if (throwable is MqttException) {
                    // Rebuild only for reason code 0 and more than 60000 ms since the last
                    // rebuild: with a rebuild at 100000 ms, a Reconnecting at 130000 ms (30000 ms
                    // later) is ignored, while one at 170001 ms rebuilds.
                    if(throwable.reasonCode==0
                        && System.currentTimeMillis()- lastReconnectTime>60000){
                        lastReconnectTime = System.currentTimeMillis()
                        connect(context, initData, onSuccess, onError)
                    }
                }
            }
            // Standby lets the next connect skip disconnect and simply replace the manager.
            AWSIotMqttClientStatus.ConnectionLost -> {
                connectState = AwsConnectState.Standby
                GlobalScope.launch {
                    messageTransmitter?.emit(Pair(connectState,channel))
                }
            }
            AWSIotMqttClientStatus.Connected -> {
                connectState = AwsConnectState.Connected
                // Runs on every Connected status, so onSuccess can fire again after each automatic
                // reconnect.
                onSuccess.invoke()
                GlobalScope.launch {
                    messageTransmitter?.emit(Pair(connectState,channel))
                }
            }
        }
    }
}
